/*
 * Callback told when a recording's CallRecordInfo has its number updated.
 */
package com.app.autocallrecorder.interfaces;

import com.app.autocallrecorder.models.CallRecordInfo;

public interface OnUpdateNumberListener
{
    void onNumberUpdated(CallRecordInfo callRecordInfo);
}
