/*
 * Empty interface with no supertype and no members.
 */
package com.app.dashboardnew.interfaces;

public interface OnVoiceRecordingListener {
}
