/*
 * Fills CallRecordInfo objects for display and starts their background loading, one loader per
 * list row. loadData asks shouldStartLoad whether the row's current RecordDataLoader, reached
 * through the listener's holder reference, already covers the same file; if not, that loader is
 * cancelled and a new one runs on the shared thread pool. The loader then calls fillRecordInfo and
 * getContactPicture from its worker thread, and both use the one Context kept by the singleton.
 */
package com.app.autocallrecorder.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.app.autocallrecorder.interfaces.ViewHolderListener;
import com.app.autocallrecorder.models.CallRecordInfo;

import java.io.File;
import java.lang.ref.WeakReference;

public class FetchData {
    private final ColorGenerator colorGenerator = ColorGenerator.MATERIAL;
    private static FetchData instance;
    private final Context context;
    private TextDrawable.IBuilder drawableBuilder;

    private FetchData(Context context) {
        this.context = context;
    }

    /**
     * Files are compared by reference, so only the very File object the row's loader holds counts
     * as a match; an equal path in another File object still restarts loading. The holder
     * reference must hold a RecordDataLoader, or the cast throws.
     */
    public static boolean shouldStartLoad(File file, ViewHolderListener listener) {
        if (listener.getHolderReference() != null) {
            RecordDataLoader loadInfo = (RecordDataLoader) listener.getHolderReference().get();
            if (loadInfo != null) {
                if (loadInfo.getFile() == file) {
                    return false;
                }
                loadInfo.cancel(true);
            }
        }
        return true;
    }

    /**
     * When the file has no duration metadata, parseLong receives null and throws, and the catch
     * returns formatted zero instead.
     */
    private static String getDuration(File file) {
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(file.getAbsolutePath());
            long totalDuration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            return AppUtils.formatDuration(totalDuration);
        } catch (Exception e) {
            e.printStackTrace();
            return AppUtils.formatDuration(0L);
        }
    }

    /**
     * The Context passed on the first call is kept; contexts passed on later calls are ignored.
     */
    public static FetchData getInstance(Context context) {
        if (instance == null) {
            instance = new FetchData(context);
        }
        return instance;
    }

    public Bitmap getContactPicture(String phoneNumber) {
        return ContactPicHelper.getContactPhoto(context, phoneNumber);
    }

    public void loadData(ViewHolderListener listener, CallRecordInfo fileToLoad) {
        Log.d("TAG", "loadData: " + shouldStartLoad(fileToLoad.file, listener));
        if (shouldStartLoad(fileToLoad.file, listener)) {
            Log.d("TAG", "loadData1: ");
            RecordDataLoader loadRecordInfo = new RecordDataLoader(listener, this, fileToLoad.file);
            // The row's holder reference is replaced before the task starts, so a later loadData
            // for this row finds this loader and can cancel it.
            listener.setHolderReference(new WeakReference<>(loadRecordInfo));
            loadRecordInfo.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, fileToLoad);
        }
    }

    public CallRecordInfo fillRecordInfo(CallRecordInfo recordInfo) {

        if (drawableBuilder == null) {
            drawableBuilder = TextDrawable.builder().round();
        }

        if (recordInfo.file != null) {
            // This runs only when a file is present; without one, displayName is not filled here.
            recordInfo = AppUtils.fillCallRecordInfo(context, recordInfo);

            if (TextUtils.isEmpty(recordInfo.displayName)) {
                recordInfo.displayName = getDuration(recordInfo.file);
            }
        }

        // duration receives the short date and fileName the time, both taken from date, which must
        // be non-null here.
        recordInfo.duration = AppUtils.formatDateShort(recordInfo.date);
        recordInfo.fileName = AppUtils.formatTime(recordInfo.date);

        // A contact name gives its first letter, colored by a key of name plus number; without a
        // name a blank round tile is colored from the number alone, so the same key always yields
        // the same color.
        recordInfo.drawable = TextUtils.isEmpty(recordInfo.contactName) ? drawableBuilder.build(" ", colorGenerator.getColor(recordInfo.phoneNumber)) : drawableBuilder.build(String.valueOf(recordInfo.contactName.charAt(0)), colorGenerator.getColor(recordInfo.contactName + recordInfo.phoneNumber));

        recordInfo.isSelected = true;
        return recordInfo;
    }
}
