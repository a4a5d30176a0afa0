/*
 * A dialog button listener that cancels the dialog it was clicked in, whichever button was
 * pressed.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.backup.adapter;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface di, int which) {
        di.cancel();
    }
}
