/*
 * Static helpers for recording files, sharing, display formatting, contact lookup, language and
 * navigation. A recording's file name carries its metadata between text markers: TP1–TP2 hold the
 * start time in epoch milliseconds, TP3–TP4 the phone number, TP4–TP5 the direction key, TP5–TP6 a
 * label and TP6–TP7 a deleted flag of 0 or 1. createRecordingFile builds such names under the
 * preference-chosen Recordings folder. fillCallRecordInfo and the extract, read and parse helpers
 * decode them, while renameFileSegment, setRecordingFlag and updateNumber change one field by
 * renaming the file on disk. Every parser finds markers with indexOf, so marker text must not
 * appear earlier in the path, such as in a folder name or phone number.
 */
package com.app.autocallrecorder.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.app.autocallrecorder.R;
import com.app.autocallrecorder.interfaces.OnUpdateNumberListener;
import com.app.autocallrecorder.models.BaseModel;
import com.app.autocallrecorder.models.CallRecordInfo;
import com.app.autocallrecorder.receiver.OutgoingReceiver;
import com.app.dashboardnew.activity.DashBoardActivityNew;
import com.google.android.material.snackbar.Snackbar;

import engine.app.analytics.AppAnalyticsKt;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AppUtils {

    /**
     * Holds the same text that buildFileName embeds as a literal after the CallerId_Acr prefix, so
     * changing this field alone does not change new file names.
     */
    public static String callChannelId = "call-channel";
    public static String audioFilePrefix = "Audio_";

    public static boolean isAndroidPOrHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    /**
     * Prints at most two decimal places and no trailing zeros, so 1.50 prints as 1.5;
     * formatFileSize uses it.
     */
    private static final DecimalFormat sizeFormat = new DecimalFormat("#.##");
    /**
     * Puts 24-hour hours before an AM/PM marker, with a middle dot between date and time, using
     * the default locale.
     */
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd MMM yyyy \u00b7 HH:mm aa");
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("\u00b7 HH:mm aa");
    public static final SimpleDateFormat dayNameFormat = new SimpleDateFormat("EEEE", Locale.getDefault());


    /**
     * Compares whole local calendar days, year included, so a date exactly one year ago counts as
     * about 365 days old.
     */
    public static boolean isOlderThanDays(Date date, int days) {
        // A null date or a negative day count reports false without comparing.
        if (date == null) return false;
        if (days < 0) return false;

        Calendar msgTime = Calendar.getInstance();
        Calendar current = Calendar.getInstance();
        msgTime.setTime(date);
        current.setTimeInMillis(System.currentTimeMillis());
        // Adding the zone and daylight offsets moves the instant to local wall time before
        // dividing, so each day number changes at local midnight rather than at UTC midnight.
        long msgDay = (msgTime.getTimeInMillis() + msgTime.get(Calendar.ZONE_OFFSET) + msgTime.get(Calendar.DST_OFFSET)) / DateUtils.DAY_IN_MILLIS;
        // The difference is taken as an absolute value, so a date that many days in the future
        // also counts as older.
        long currentDay = (current.getTimeInMillis() + current.get(Calendar.ZONE_OFFSET) + current.get(Calendar.DST_OFFSET)) / DateUtils.DAY_IN_MILLIS;
        // Days are counted from the epoch, so 30 Dec against 2 Jan gives 3.
        if (Math.abs(currentDay - msgDay) > days) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds the marker-delimited name. With timestamp 1000, number 555 and direction d it yields
     * CallerId_Acrcall-channel1-1-TP11000TP2TP3555TP4dTP5TP60TP7, which leaves the label empty and
     * the deleted flag at 0.
     */
    private static String buildFileName(String phoneNumber, String direction) {
        long ts = System.currentTimeMillis();
        return "CallerId_Acr" + "call-channel" + "1-1-TP1" + ts + "TP2TP3" + phoneNumber + "TP4" + direction + "TP5"
                + "TP6" + "0" + "TP7";
    }

    /**
     * Copies file to the path given as dir, treating dir as the destination file rather than a
     * folder, then deletes the source. If either argument is an existing directory, the method
     * returns without copying. I/O failures are only logged.
     */
    public static void moveFile(File file, File dir) {
        try {
            if (file.isDirectory() || dir.isDirectory()) {
                return;
            }
            // An existing destination that is not writable makes the method return here without
            // copying.
            if (dir.exists() && !dir.canWrite()) {
                return;
            }

            // Creates the destination's parent folders so FileOutputStream can open the target. A
            // bare name has a null parent, which makes the File constructor throw; the catch below
            // logs it.
            File newDir = new File(dir.getParent());
            if (!newDir.exists()) {
                newDir.mkdirs();
            }
            InputStream in = new FileInputStream(file);
            OutputStream out = new FileOutputStream(dir);

            // Copy the bits from input stream to output stream
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            in.close();
            out.flush();
            out.close();
            // The source is deleted only after the copy is flushed and closed, so an exception
            // earlier in the copy leaves the original in place.
            file.delete();
        } catch (FileNotFoundException ex) {
            Log.e("tag", ex.getMessage());
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
        }
    }

    /** The recorder's own call blocker ends calls through ITelephony, which works only below Android P. */
    public static boolean isCallBlockerDisabled() {
        return isAndroidPOrHigher();
    }

    /**
     * Relaunches the app at a splash activity named by a fixed class string and resolved against
     * this context's package. CLEAR_TASK with NEW_TASK finishes the existing task's activities
     * first and allows starting from a non-activity context.
     */
    public static void startLauncherActivity(Context context) {
        Intent intent = new Intent();

        intent.setClassName(context, "com.galrifen.callerid.activities.SplashActivity");

        ComponentName cn = intent.getComponent();

        Intent mainIntent = new Intent(Intent.ACTION_MAIN);
        mainIntent.setComponent(cn);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(mainIntent);
    }

    /**
     * Replaces the label between TP5 and TP6 in the absolute path and renames the file. For
     * example, .../xTP5oldTP6... with newSegment new becomes .../xTP5newTP6.... If TP6 is absent,
     * newSegment and TP6 are inserted right after TP5 and the rest is kept. A missing file or a
     * failed rename returns the original File unchanged.
     */
    public static File renameFileSegment(File file, String newSegment) {
        if (!file.exists()) {
            return file;
        }

        String path = file.getAbsolutePath();
        String marker = "TP5";
        int start = path.indexOf(marker) + marker.length();

        String prefix = path.substring(0, start);
        String nextMarker = "TP6";
        int next = path.indexOf(nextMarker);

        if (next == -1) {
            String suffix = path.substring(start);
            path = prefix + newSegment + nextMarker + suffix;
        } else {
            String tail = path.substring(next);
            path = prefix + newSegment + tail;
        }

        File renamed = new File(path);
        if (file.renameTo(renamed)) {
            file = renamed;
        }
        return file;
    }

    /**
     * Works like renameFileSegment but on a path string; it returns the old path when the rename
     * does not happen.
     */
    public static String renameFilePath(String filePath, String newSegment) {
        File file = new File(filePath);
        file = renameFileSegment(file, newSegment);
        return file.getAbsolutePath();
    }

    /**
     * Asks the media scanner to index the paths asynchronously, with no MIME types and no
     * completion callback; a null or empty array does nothing.
     */
    public static void scanMediaFiles(Context context, String[] paths) {
        if (paths == null || paths.length == 0) return;
        MediaScannerConnection.scanFile(context, paths, null, null);
    }

    /**
     * langIndex indexes LanguageEnum.languages, so an out-of-range index throws before anything
     * changes. Index 0 means the device's default language, and other entries use their langCode.
     * The analytics event is logged first, and the new locale applies only to this context's
     * Resources.
     */
    public static void changeLanguage(Context context, int langIndex) {
        AppAnalyticsKt.logEvent(context, "CHANGELANGUAGE", "LanguageChange" + LanguageEnum.languages[langIndex].constantName);

        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = new Locale(langIndex == 0 ? Locale.getDefault().getLanguage() : LanguageEnum.languages[langIndex].langCode);

        resources.updateConfiguration(configuration, displayMetrics);
    }

    /**
     * Opens a share chooser for several audio URIs. The reflective call turns off StrictMode's
     * file-URI exposure check so plain file URIs do not throw FileUriExposedException. If that
     * call fails, the error is printed and sharing still goes ahead.
     */
    public static void shareRecordings(Context context, ArrayList<Uri> uris) {
        Log.d("AftercallCustomView", "Test doRecordingAction333.." + context);

        try {
            StrictMode.class.getMethod("disableDeathOnFileUriExposure").invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d("AftercallCustomView", "Test doRecordingAction222.." + uris);
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            // NEW_TASK lets a non-activity context start the chooser, and the read grant lets the
            // receiving app open content URIs.
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setType("audio/*");
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            Intent chooser = Intent.createChooser(shareIntent, context.getResources().getString(R.string.share_chooser_title));
            chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooser);
        } catch (Exception ex) {
            Log.d("AftercallCustomView", "Test doRecordingAction333.." + ex.getMessage());

            ex.printStackTrace();
        }
    }

    /**
     * Turns one file into a content URI from the FileProvider registered under the package name
     * plus .provider, then shares it through shareRecordings. getUriForFile throws
     * IllegalArgumentException when the file lies outside the provider's configured paths, and
     * nothing here catches it.
     */
    public static void shareRecording(Context context, File file) {
        Uri uri = null;
        Log.d("AftercallCustomView", "Test doRecordingAction222.." + file + ",package_name" + context.getPackageName());

        ArrayList<Uri> uris = new ArrayList<>();
        uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);

        uris.add(uri);
        shareRecordings(context, uris);
    }

    /**
     * Takes either a string resource id as an Integer or literal text; any other type shows
     * nothing. Background and message colours come from app colours, and any failure while styling
     * or showing is printed and swallowed.
     */
    public static void showSnackbar(View view, Object obj_message) {
        try {
            Snackbar snackbar;
            if (obj_message instanceof Integer) {
                snackbar = Snackbar.make(view, (Integer) obj_message, Snackbar.LENGTH_LONG);
            } else if (obj_message instanceof String) {
                snackbar = Snackbar.make(view, (String) obj_message, Snackbar.LENGTH_LONG);
            } else {
                return;
            }

            snackbar.getView().setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.snackbar_background));

            TextView tvMessage = snackbar.getView().findViewById(R.id.snackbar_text);
            tvMessage.setTextColor(ContextCompat.getColor(view.getContext(), R.color.snackbar_text_color));

            snackbar.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rewrites the TP6–TP7 flag to 1 for deleted or 0 for kept, then renames the file. The
     * record's file and isDeleted change only when the rename succeeds, and that is what the
     * return value reports. The path must contain TP6 or substring throws. Without TP7, the new
     * name ends with the flag and TP7, and whatever followed TP6 is dropped.
     */
    public static boolean setRecordingFlag(CallRecordInfo record, boolean isDeleted) {
        String flagValue = isDeleted ? "1" : "0";
        String oldPath = record.file.getAbsolutePath();
        String startTag = "TP6";
        int startIndex = oldPath.indexOf(startTag);
        String prefix = oldPath.substring(0, startIndex) + startTag;
        String endTag = "TP7";
        int endIndex = oldPath.indexOf(endTag);
        String newName = (endIndex == -1) ? prefix + flagValue + endTag : prefix + flagValue + oldPath.substring(endIndex);
        File renamed = new File(newName);
        if (record.file.renameTo(renamed)) {
            record.file = renamed;
            record.isDeleted = isDeleted;
            return true;
        }
        return false;
    }

    /**
     * Renames the recording so its TP3–TP4 field holds newNumber. The record is updated and the
     * listener notified only after a successful rename; a failed rename changes nothing and calls
     * nothing.
     */
    public static void updateNumber(CallRecordInfo record, String newNumber, OnUpdateNumberListener listener) {
        String oldPath = record.file.getAbsolutePath();
        String oldNumber = record.phoneNumber;
        String newPath;
        // Replaces the old number only where it stands between the TP3 and TP4 markers.
        if (oldPath.contains("TP3" + oldNumber + "TP4")) {
            // String.replace rewrites every occurrence of the marked old number in the path.
            newPath = oldPath.replace("TP3" + oldNumber + "TP4", "TP3" + newNumber + "TP4");
        } else {
            // The stored number does not match the name, so the path is rebuilt from marker
            // positions: everything through TP3, then the new number, then TP4 onward.
            String startNum = "TP3";
            int startIndex = oldPath.indexOf(startNum);
            String prefix = oldPath.substring(0, startIndex) + startNum;
            String endNum = "TP4";
            int endIndex = oldPath.indexOf(endNum);
            newPath = prefix + newNumber + oldPath.substring(endIndex);
        }
        File renamed = new File(newPath);
        if (record.file.renameTo(renamed)) {
            record.file = renamed;
            record.phoneNumber = newNumber;
            if (listener != null) {
                listener.onNumberUpdated(record);
            }
        }
    }

    /**
     * Decodes a recording's name into the record. The number comes from TP3–TP4 and the contact
     * name from a contacts query (empty when none). isIncoming comes from the TP4–TP5 key,
     * filePath from the TP5–TP6 label and isDeleted from the TP6–TP7 flag. Each call runs one
     * content-resolver query.
     */
    public static CallRecordInfo fillCallRecordInfo(Context context, CallRecordInfo record) {
        String name = record.file.getName();
        record.phoneNumber = extractNumber(name);
        record.contactName = lookupContactName(context, record.phoneNumber);
        record.isIncoming = isOutgoingFile(name);
        record.filePath = getFileLabel(record.file.getName());
        record.isDeleted = readCallFlag(record.file.getName());
        return record;
    }

    /**
     * Clears target, copies source in order and inserts a fresh ad model after source positions 1,
     * 11, 21 and so on. For example, 12 recordings give 14 entries, with ads after the second and
     * the twelfth recording. A null or empty source yields a single ad. If the ad class cannot be
     * built, no ads are added. Source items must be BaseModel instances or the cast throws.
     */
    public static void addItemsWithAds(List source, List target, Class<? extends BaseModel> adModelClass) {
        target.clear();

        if (source == null || source.size() == 0) {
            BaseModel adModel = createModel(adModelClass);
            if (adModel != null)
                target.add(adModel);
            return;
        }

        int nextAdIndex = 1;
        for (int i = 0; i < source.size(); i++) {
            target.add((BaseModel) source.get(i));
            if (i == nextAdIndex) {
                BaseModel adModel = createModel(adModelClass);
                if (adModel != null) {
                    target.add(adModel);
                }
                nextAdIndex += 10; // one ad per 10 recordings
            }
        }
    }

    /**
     * Clears the TP5–TP6 label by renaming with an empty segment, and returns the renamed file or
     * the original if the rename did not happen.
     */
    public static File stripFileTag(File file) {
        file = renameFileSegment(file, "");
        return file;
    }

    /**
     * Splits milliseconds into hours, minutes and seconds and drops the leftover milliseconds. For
     * example, 3,725,000 ms gives 1 h; the remainder of 125,000 gives 2 min and 5 s, printed as
     * 01:02:05. Locale.US keeps the digits ASCII.
     */
    public static String formatDuration(long millis) {
        int h = (int) (millis / 3600000L);
        long rest = millis % 3600000L;
        int m = (int) rest / 60000;
        int s = (int) (rest % 60000L / 1000L);
        return String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
    }

    /**
     * Builds an ad placeholder through the class's accessible no-argument constructor and sets its
     * value to 1. Instantiation or access failures are printed and return null, which
     * addItemsWithAds treats as no ad.
     */
    private static BaseModel createModel(Class<? extends BaseModel> clazz) {
        BaseModel adModel = null;
        try {
            adModel = clazz.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        if (adModel != null)
            adModel.setValue(1);
        return adModel;
    }

    /**
     * Returns the display name of the first contact matching the number, or an empty string when
     * none matches or anything fails. It tries the ContactsContract PhoneLookup filter URI and
     * DISPLAY_NAME column through reflection. If that lookup throws, it keeps the older
     * Contacts.Phones filter URL and name column.
     */
    public static String lookupContactName(Context context, String phoneNumber) {
        String contactName = "";
        try {
            Uri filterUri = Contacts.Phones.CONTENT_FILTER_URL;
            String displayNameCol = "name";

            try {
                Class<?> contactsContract = Class.forName("android.provider.ContactsContract$PhoneLookup");
                Field field = contactsContract.getField("CONTENT_FILTER_URI");
                // The field is static, so the argument passed to get is ignored.
                filterUri = (Uri) field.get(filterUri);
                displayNameCol = ContactsContract.PhoneLookup.DISPLAY_NAME;
            } catch (Exception err) {
            }

            Uri lookupUri = Uri.withAppendedPath(filterUri, Uri.encode(phoneNumber));
            Cursor cursor = context.getContentResolver().query(lookupUri, new String[]{displayNameCol}, null, null, null);
            // A null cursor throws here and lands in the outer catch, which leaves the name empty.
            if (cursor.moveToFirst()) {
                contactName = cursor.getString(0);
            }
            cursor.close();
        } catch (Exception ex) {
        }
        return contactName;
    }

    /**
     * Reads the epoch-millisecond start time between TP1 and TP2; start + 3 skips the marker
     * itself. For example, ...TP11000TP2... gives new Date(1000). Missing markers, a non-numeric
     * value or reversed markers return null.
     */
    public static Date parseDateFromFileName(String fileName) {
        try {
            int start = fileName.indexOf("TP1");
            int end = fileName.indexOf("TP2");
            if (start < 0 || end < 0) return null;
            String tsString = fileName.substring(start + 3, end);
            return new Date(Long.parseLong(tsString));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * From API 30, the path is the app's folder under Android/media on shared storage; older
     * versions use a Call Recorder folder at the storage root. The method only builds the path and
     * creates nothing.
     */
    public static String getRecordingDirectory(Context context) {
        String recDir;
        if (Build.VERSION.SDK_INT > 29) {
            String path = Environment.getExternalStorageDirectory().toString();
            String fileSep = File.separator;
            recDir = path + "/Android/media" + fileSep + context.getPackageName() + fileSep + "Call Recorder";
        } else {
            recDir = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator + "Call Recorder";
        }
        return recDir;
    }

    /**
     * Maps format 1 to .3gpp, 2 to .mpg and 3 to .amr. Any other value gives no extension, so the
     * name ends in TP7.
     */
    private static String getFileExtension(int audioFormat) {
        String fileExt;
        switch (audioFormat) {
            case 1:
                fileExt = ".3gpp";
                break;
            case 3:
                fileExt = ".amr";
                break;
            case 2:
                fileExt = ".mpg";
                break;
            default:
                fileExt = "";
                break;
        }
        return fileExt;
    }

    /**
     * Picks the unit by strict comparison, so exactly 1024 bytes prints as 1024 B and exactly 1
     * MiB prints as 1024 KB. For example, 1536 gives 1.5 KB.
     */
    public static String formatFileSize(double size) {
        String formattedSize;
        if (size > 1024 * 1024) {
            formattedSize = sizeFormat.format(size / (double) (1024 * 1024)) + " MB";
        } else if (size > 1024) {
            formattedSize = sizeFormat.format(size / 1024) + " KB";
        } else {
            formattedSize = sizeFormat.format(size) + " B";
        }
        return formattedSize;
    }

    /**
     * Returns the name up to and including TP2, which covers the prefix and the start timestamp;
     * returns null when TP2 is absent.
     */
    public static String getFileHeader(String fileName) {
        String header;
        String tag = "TP2";
        int index = fileName.indexOf(tag);
        if (index == -1) {
            header = null;
        } else {
            index += tag.length();
            header = fileName.substring(0, index);
        }
        return header;
    }

    /**
     * Returns a single space, not null or an empty string, for a null date or a formatting
     * failure; month names follow the default locale.
     */
    public static String formatDateShort(Date dt) {
        String formattedDate;
        if (dt == null)
            return " ";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy");
            formattedDate = sdf.format(dt);
        } catch (Exception ex) {
            formattedDate = " ";
        }
        return formattedDate;
    }

    /**
     * Loads the home screen class named in the PREF_HOME_PAGE_ACTIVITY preference, with
     * DashBoardActivityNew as the default. A stored name that does not resolve returns null, so
     * callers must check before starting it.
     */
    public static Class getHomeActivityClass(Context context) {
        Class homeClass;
        try {
            String activityName = Prefs.getString2(context, "PREF_HOME_PAGE_ACTIVITY", DashBoardActivityNew.class.getName());
            homeClass = Class.forName(activityName);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            homeClass = null;
        }
        return homeClass;
    }

    /**
     * Downloads and decodes the image on the calling thread. A null URL, a network error or
     * undecodable data returns null, and errors are only logged.
     */
    public static Bitmap loadBitmapFromUrl(String imageUrl) {
        Bitmap bitmap = null;
        if (imageUrl == null) {
            return null;
        }

        try {
            URL url = new URL(imageUrl);
            InputStream in = url.openStream();
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Log.e("Error", e.getMessage() + " ");
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Returns true only when the TP6–TP7 text is exactly 1. Missing markers or any other value,
     * including 0, read as not deleted.
     */
    public static boolean readCallFlag(String fileName) {
        String startTag = "TP6";
        int startIndex = fileName.indexOf(startTag);
        if (startIndex == -1) {
            return false;
        }
        startIndex += startTag.length();
        String endTag = "TP7";
        int endIndex = fileName.indexOf(endTag);
        if (endIndex == -1) {
            return false;
        }
        String flagStr = fileName.substring(startIndex, endIndex);
        return "1".equals(flagStr);
    }

    /**
     * Compares the TP4–TP5 direction text with OutgoingReceiver.incomingKey. Skipping TP4 by the
     * length of TP5 works because both markers have three characters. Substring failures return
     * false.
     */
    public static boolean isOutgoingFile(String fileName) {
        try {
            int startIndex = fileName.indexOf("TP4");
            String marker = "TP5";
            int endIndex = fileName.indexOf(marker);
            int substringStartPos = startIndex + marker.length();

            String keyValue = fileName.substring(substringStartPos, endIndex);

            return keyValue.equals(OutgoingReceiver.incomingKey);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Reads the country code of the registered network, not the SIM, and returns true unless it
     * equals in, ignoring case.
     */
    public static boolean isOutsideIndia(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String countryCode = telephonyManager.getNetworkCountryIso();
        if (!countryCode.equalsIgnoreCase("in")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the text between TP3 and TP4, or null when the bounds are invalid, as when TP4 is
     * missing or comes before TP3.
     */
    public static String extractNumber(String name) {
        try {
            String startTag = "TP3";
            int startIndex = name.indexOf(startTag);
            String endTag = "TP4";
            int endIndex = name.indexOf(endTag);
            return name.substring(startIndex + startTag.length(), endIndex);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Public entry point for the TP5–TP6 label, which fillCallRecordInfo stores in filePath.
     */
    public static String getFileLabel(String fileName) {
        return extractLabel(fileName);
    }

    /**
     * Returns null when either marker is missing. Only negative indexes are checked, so reversed
     * markers still throw.
     */
    private static String extractLabel(String fileName) {
        String startTag = "TP5";
        int start = fileName.indexOf(startTag);
        String endTag = "TP6";
        int end = fileName.indexOf(endTag);
        if (start < 0 || end < 0) return null;
        return fileName.substring(start + startTag.length(), end);
    }

    /**
     * Resolves the folder from PREF_RECORDING_PATH and names it Recordings, with a leading dot
     * unless PREF_SHOW_SOUND_FILE is on. ensureRecordingsDir repeats this rule, and the two must
     * stay in step or new recordings land where listing does not look.
     */
    public static File getRecordingsFolder(Context context) {
        boolean showSoundFile = Prefs.getBoolean2(context, "PREF_SHOW_SOUND_FILE", false);
        String folderPrefix = showSoundFile ? "" : ".";
        String folderName = folderPrefix + "Recordings";
        String storagePath = Prefs.getStringOrDefault(context, "PREF_RECORDING_PATH");
        String fullPath = storagePath + File.separator + folderName;
        return new File(fullPath);
    }

    /**
     * File.listFiles returns null when the folder is missing or unreadable, so callers must handle
     * null as well as an empty array.
     */
    public static File[] listRecordingFiles(Context context) {
        File recDir = getRecordingsFolder(context);
        return recDir.listFiles();
    }

    /**
     * Builds the path for a new recording and creates its folder, but does not create the file
     * itself.
     */
    public static File createRecordingFile(Context context, String phoneNumber, String direction, int audioFormat) {
        String filePath = buildRecordingPath(context, phoneNumber, direction, audioFormat);
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        return new File(filePath);
    }

    private static String buildRecordingPath(Context context, String phoneNumber, String direction, int audioFormat) {
        String dirPath = ensureRecordingsDir(context);
        String ext = getFileExtension(audioFormat);
        String fileName = buildFileName(phoneNumber, direction);
        return dirPath + File.separator + fileName + ext;
    }

    /**
     * Uses the same folder rule as getRecordingsFolder, creates the folder when it is missing and
     * returns its absolute path even if mkdirs fails.
     */
    private static String ensureRecordingsDir(Context context) {
        boolean showSoundFile = Prefs.getBoolean2(context, "PREF_SHOW_SOUND_FILE", false);
        String prefix = showSoundFile ? "" : ".";
        String storagePath = Prefs.getStringOrDefault(context, "PREF_RECORDING_PATH");
        String dirPath = storagePath + File.separator + prefix + "Recordings";
        File dirFile = new File(dirPath);
        if (dirFile.exists()) {
            return dirFile.getAbsolutePath();
        }
        dirFile.mkdirs();
        return dirFile.getAbsolutePath();
    }

    /**
     * Shows the message in the text view and makes the view visible.
     */
    public static void showMessage(TextView view, int messageRes) {
        view.setText(messageRes);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Uses a 12-hour clock with an AM/PM marker in the default locale; a null date throws.
     */
    public static String formatTime(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("hh:mm a"); // time format
        return formatter.format(date);
    }


}
