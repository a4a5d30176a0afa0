/*
 * Empty subclass of BaseModel used as the upper bound for items passed to the audio list
 * callbacks.
 */
package com.app.dashboardnew.interfaces;

import com.app.autocallrecorder.models.BaseModel;

public class AudioDataModel extends BaseModel {
}
