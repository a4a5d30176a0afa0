/*
 * Click callback that gets a position and a flag for whether the event is a click.
 */
package com.app.dashboardnew.interfaces;

public interface OnItemClick {
    void onItemClick(int pos, boolean isClick);
}
