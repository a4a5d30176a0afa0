/*
 * Receives loaded recordings; the flag tells whether they are the deleted list.
 */
package com.app.autocallrecorder.interfaces;

import java.util.List;

public interface OnRecordingListener
{
    void onRecordingsLoaded(List callRecordInfoList, boolean deletedList);
}
