/*
 * Empty interface that only inherits the AudioBaseListner marker supertype.
 */
package com.app.dashboardnew.interfaces;

public interface OnRecordingListenerNew extends AudioBaseListner
{
}
