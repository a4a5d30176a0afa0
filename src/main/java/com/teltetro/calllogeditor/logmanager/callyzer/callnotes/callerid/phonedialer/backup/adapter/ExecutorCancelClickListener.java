/*
 * A dialog button listener that hands the dialog cancel to an executor instead of doing it on the
 * thread that delivers the click.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.backup.adapter;

import android.content.DialogInterface;

import java.util.concurrent.ExecutorService;

class ExecutorCancelClickListener implements DialogInterface.OnClickListener {
    /**
     * Must be assigned before a click arrives, as onClick calls execute on it.
     */
    ExecutorService executor;

    // Cancels the dialog from a task run on the executor.
    @Override
    public void onClick(DialogInterface dialog, int which) {
        executor.execute(new Runnable() {
            @Override
            public final void run() {
                dialog.cancel();
            }
        });
    }

}
