/*
 * Shows a remote image and opens a target when the image is tapped, both taken from the launch
 * intent's "IN_APP_TEXT" extra, read as "<imageUrl>,<target>". onCreate starts DownloadImage on
 * the first part; the task fetches and decodes the bitmap off the main thread, then hands it to
 * the imageView field in onPostExecute. The tap handler routes on the second part: text without
 * "http" is loaded as an activity class, anything else is opened with ACTION_VIEW. If either route
 * fails, launchMainScreen opens the home activity instead.
 */
package com.app.autocallrecorder.firebase;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.app.autocallrecorder.R;
import com.app.autocallrecorder.utils.AppUtils;

import java.io.InputStream;

public class InAppPrompt extends Activity {
    /**
     * Assigned in onCreate and read by onPostExecute; the result is posted to the main thread, so
     * it arrives after onCreate has returned and set this field.
     */
    ImageView imageView;


    private class DownloadImage extends AsyncTask<String, Void, Bitmap> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Reads only the first argument; any network or decode exception is printed and yields
         * null, which clears the ImageView rather than failing.
         */
        @Override
        protected Bitmap doInBackground(String... URL) {

            String imageURL = URL[0];
            Bitmap bitmap = null;
            try {
                // Download Image from URL
                InputStream input = new java.net.URL(imageURL).openStream();
                // Decode Bitmap
                bitmap = BitmapFactory.decodeStream(input);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // Set the bitmap into ImageView
            imageView.setImageBitmap(result);
        }
    }

    /**
     * Fallback route: opens the class AppUtils picks as home and finishes this prompt so Back does
     * not return to it.
     */
    private void launchMainScreen() {
        Intent intent = new Intent(this, AppUtils.getHomeActivityClass(this));
        startActivity(intent);

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.S);

        String inAppText = getIntent().getStringExtra("IN_APP_TEXT");
        String[] splitIntoList = inAppText.split(",");
        if (splitIntoList[0] != null) {
            new DownloadImage().execute(splitIntoList[0]);
        }
        String link = splitIntoList[1];

        imageView = findViewById(R.id.o1);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!link.contains("http")) {
                    String name = link;
                    Class cls = null;
                    try {
                        cls = Class.forName(name);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }


                    // An unknown class name leaves cls null, so the user lands on the home screen
                    // instead.
                    if (cls != null) {
                        finish();
                        Intent intent = new Intent(InAppPrompt.this, cls);
                        startActivity(intent);
                    } else {
                        InAppPrompt.this.launchMainScreen();

                    }
                } else {
                    // finish only marks the activity to close, so the code after it still runs; if
                    // no app handles the link, startActivity throws and the catch opens home.
                    try {
                        InAppPrompt.this.finish();
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(link));
                        startActivity(intent);
                    } catch (Exception e) {
                        InAppPrompt.this.launchMainScreen();
                    }
                }
            }
        });
    }
}
