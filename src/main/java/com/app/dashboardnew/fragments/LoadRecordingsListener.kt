/*
 * Takes one delivery of loaded recordings and copies the result into a RecordDetailListFragment.
 * It records the total count through the fragment's companion setter, appends each CallRecordInfo
 * to the fragment's live recordings list, or clears that list when nothing was loaded. It then
 * unregisters itself from RecordingListHelper, so each registration handles a single load.
 */
package com.app.dashboardnew.fragments

import android.util.Log
import com.app.autocallrecorder.models.CallRecordInfo
import com.app.dashboardnew.Utils.RecordingListHelper
import com.app.dashboardnew.interfaces.AudioDataModel
import com.app.dashboardnew.interfaces.OnCallAndAudioListener

class LoadRecordingsListener : OnCallAndAudioListener{
    /**
     * Must be assigned before the helper delivers its callback; reading an unset lateinit property
     * throws.
     */
    lateinit var fragment: RecordDetailListFragment
    override fun <T : AudioDataModel> onCallAndAudioLoaded(audio: MutableList<T>) {
        RecordDetailListFragment.setRecordCount(fragment, audio.size)
        if (RecordDetailListFragment.getRecordCount(fragment) > 0) {
            Log.d("TAG",
                "onCombineRecordingLoaded: " + RecordDetailListFragment.getRecordCount(fragment))
            for(m in 0 until audio.size){
                Log.d("TAG","onCombineRecordingLoaded: 11 "+audio[m])
                if(audio[m] is CallRecordInfo){
                    val number = (audio[m] as CallRecordInfo).phoneNumber
                    Log.d("TAG","onCombineRecordingLoaded: ${number}")
                    fragment.getRecordings().add(audio[m])
                }
            }
        } else {
            fragment.getRecordings().clear()
        }
        RecordingListHelper.getInstance().removeListener(this)
    }
}
