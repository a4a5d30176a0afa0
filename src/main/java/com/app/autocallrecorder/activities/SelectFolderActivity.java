/*
 * Shows a directory chooser dialog and reports the chosen path through the app's local broadcast
 * "ACTION_SELECT_PATH", with the path in the extra "path", and then finishes. Cancelling finishes
 * without sending a broadcast.
 */
package com.app.autocallrecorder.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.autocallrecorder.R;

import net.rdrei.android.dirchooser.DirectoryChooserConfig;
import net.rdrei.android.dirchooser.DirectoryChooserFragment;

public class SelectFolderActivity extends BaseActivity implements DirectoryChooserFragment.OnFragmentInteractionListener {

    private DirectoryChooserFragment chooserFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.n);

        // Proposes a new folder named "Call Recording", lets the user change that name, and allows
        // read-only directories to be chosen.
        final DirectoryChooserConfig config = DirectoryChooserConfig.builder()
                .newDirectoryName("Call Recording")
                .allowReadOnlyDirectory(true)
                .allowNewDirectoryNameModification(true).build();

        chooserFragment = DirectoryChooserFragment.newInstance(config);

        chooserFragment.show(getFragmentManager(), null);
        // The dialog cannot be cancelled, so it closes only through the two callbacks below, each
        // of which also finishes the activity.
        chooserFragment.setCancelable(false);
    }

    @Override
    public void onCancelChooser() {
        chooserFragment.dismiss();
        finish();
    }

    @Override
    public void onSelectDirectory(String path) {
        chooserFragment.dismiss();
        Intent intent = new Intent("ACTION_SELECT_PATH");
        intent.putExtra("path", path);
        // Sent through LocalBroadcastManager, so only receivers registered in this app's process
        // receive the path.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finish();
    }
}
