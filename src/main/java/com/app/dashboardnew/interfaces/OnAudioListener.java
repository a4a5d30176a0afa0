/*
 * Callback that receives a loaded list of audio items, each typed as some AudioDataModel subtype.
 */
package com.app.dashboardnew.interfaces;

import java.util.List;

public interface OnAudioListener extends AudioBaseListner
{
    <T extends AudioDataModel> void onAudioListLoaded(List<T> list);
}
