/*
 * Callback that receives a loaded list that combines call and audio items, bounded by
 * AudioDataModel.
 */
package com.app.dashboardnew.interfaces;

import java.util.List;

public interface OnCallAndAudioListener extends AudioBaseListner {
     <T extends AudioDataModel> void onCallAndAudioLoaded(List<T> list);
}
