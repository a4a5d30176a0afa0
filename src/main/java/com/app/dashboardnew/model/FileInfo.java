/*
 * Dialog that shows the details of one AudioFile. Its constructor inflates recorder_file_info and
 * fills the layout's text views with the path, the last-modified time, the size and duration
 * formatted by AppApplication, and the name. All setup happens at construction, so the caller only
 * has to show the dialog.
 */
package com.app.dashboardnew.model;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.app.autocallrecorder.AppApplication;
import com.app.autocallrecorder.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileInfo extends Dialog {

    public FileInfo(Context context, AudioFile file){
        super(context);
        // The layout has to be set first, because each findViewById below looks up views in it.
        setContentView(R.layout.recorder_file_info);


        ((TextView) findViewById(R.id.q5)).setText(file.getFilePath());


        // Formatting and setting last modified date
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // SimpleDateFormat uses the device's default locale and time zone, so an epoch value of 0
        // shows as 1970-01-01 00:00:00 only in UTC.
        String lastModifiedDate = sdf.format(new Date(file.getLastModified()));
        ((TextView) findViewById(R.id.n5)).setText(lastModifiedDate);

        // Setting file size
        String fileSize = AppApplication.formatFileSize(context, file.getFileSize());
        ((TextView) findViewById(R.id.o5)).setText(fileSize);
        ((TextView) findViewById(R.id.t5)).setText(AppApplication.formatDuration(context, file.getDuration()));

        // Setting file name
        ((TextView) findViewById(R.id.p5)).setText(file.getFileName());
    }
}
