package com.app.dashboardnew;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.app.autocallrecorder.R;
import com.app.autocallrecorder.activities.BaseActivity;
import com.app.autocallrecorder.utils.AppUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** A recorder screen that hosts one of the recorder's fragments, as the app's main screen does, and seeds recordings. */
public class RecorderHost extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // show adds fragments to this id, so it must stay recorder_tools_container.
        container.setId(R.id.recorder_tools_container);
        setContentView(container);
    }

    public static <T extends Fragment> T show(T fragment) {
        // Each call builds a fresh host. commitNow makes the fragment's view exist when this
        // returns.
        RecorderHost host = Robolectric.buildActivity(RecorderHost.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(R.id.recorder_tools_container, fragment).commitNow();
        return fragment;
    }

    /** A recording file in the recordings folder, named as the recorder names it. */
    public static File record(String number, String direction) throws Exception {
        File file = AppUtils.createRecordingFile(RuntimeEnvironment.getApplication(), number, direction, 3);
        // Fails if the file already exists rather than reusing an earlier recording.
        if (!file.createNewFile()) throw new AssertionError(file);
        // Two calls in a row thus get different names and a fixed newest-first order.
        Thread.sleep(2); // the name carries the time in milliseconds
        return file;
    }
}
