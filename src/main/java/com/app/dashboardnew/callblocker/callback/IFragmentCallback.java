/*
 * Single callback reporting a changed int position to its implementer, returning nothing.
 */
package com.app.dashboardnew.callblocker.callback;

public interface IFragmentCallback {
    void onPositionChanged(int position);
}
