/*
 * Shows call-log entries from a backup in a RecyclerView and writes the remaining entries back to
 * the backup's data file after deletions. Each row shows the name or, failing that, the number,
 * plus one of three type icons, the duration, a formatted date and an avatar. A tap is handed to
 * the supplied click listener with the row's position. DeleteTask removes entries whose index is
 * marked in a boolean selection array in the background, then on the main thread calls
 * rewriteXmlFile. That method serializes the adapter's list on a new thread into a temporary file,
 * swaps it in for the data file and sends a local "update_list" broadcast.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.backup.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.backup.CallLog;
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.backup.Utilities;
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.callback.CallBackupCallback;
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.helpers.Constants;
import com.galrifen.callerid.listener.RecyclerViewClickListener;
import com.galrifen.callerid.utils.AppUtils;
import com.galrifen.callerid.utils.CircleImageView;
import com.galrifen.callerid.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class CallLogBackupAdapter extends RecyclerView.Adapter<CallLogBackupAdapter.ViewHolder> {
    private Activity activity;
    private List logs;
    private List selectedLogs;
    private CounterSelection counterSelection;
    private RecyclerViewClickListener clickListener;
    private XmlSerializer serializer;
    /**
     * The pattern pairs the 24-hour HH field with the aa AM/PM marker, so an afternoon time shows
     * as, for instance, 14:30 PM.
     */
    DateFormat dateFormat = new SimpleDateFormat("dd MMM , HH:mm aa");

    public CallLogBackupAdapter(Activity activity, List list, RecyclerViewClickListener recyclerViewClickListener, CallBackupCallback backupCallback) {
        counterSelection = null;
        this.activity = activity;
        clickListener = recyclerViewClickListener;
        // The incoming list is copied into a new ArrayList, so removing entries from logs leaves
        // the caller's list as it was.
        logs = new ArrayList(list);
        selectedLogs = new ArrayList();
    }

    /**
     * Passes the click on in the listener's own argument order, view first and position second.
     */
    private void onItemClick(int position, View view) {
        clickListener.onItemClick(view, position);
    }

    // Writes the remaining logs back to the backup XML file on a background thread.
    private void rewriteXmlFile(final String filePath) {
        Log.d("TAG", "askForDeletion :>>> after deletion " + logs.size());
        new Thread(new Runnable() {
            @Override
            public void run() {
                File tempFile = null;
                try {
                    serializer = Xml.newSerializer();
                    // Only the file name of filePath is kept; the target path is built from that
                    // name by Utilities.getDataFilePath, and the temporary file sits next to it
                    // with ".tmp" appended.
                    String name = new File(filePath).getName();
                    File generateFile = new File(Utilities.getDataFilePath(name, activity));
                    // The new content is written to a temporary file first and replaces the old
                    // file only once writing has finished.
                    tempFile = new File(generateFile.getPath() + ".tmp");
                    FileOutputStream fileOutputStream = new FileOutputStream(tempFile);
                    serializer = Xml.newSerializer();
                    // setOutput has to come before startDocument, since the serializer needs a
                    // stream before it can write anything.
                    serializer.setOutput(fileOutputStream, Constants.ENCODING);
                    serializer.startDocument(null, true);
                    serializer.setFeature(Constants.XML_FEATURE, true);
                    serializer.startTag(null, Constants.TAG_ROOT);
                    // Every entry becomes one call element holding id, name, number, type,
                    // duration, date and photo children in that fixed order; an empty list still
                    // yields a file with just the root element.
                    for (CallLog callLog : (List<CallLog>) logs) {
                        Log.d("TAG", "onHandleIntent: " + callLog.getDuration() + " " + callLog.getPhotoUri());
                        serializer.startTag(null, Constants.TAG_CALL);
                        serializer.startTag(null, Constants.TAG_ID);
                        serializer.text(callLog.getId());
                        serializer.endTag(null, Constants.TAG_ID);
                        serializer.startTag(null, Constants.TAG_NAME);
                        serializer.text(callLog.getName());
                        serializer.endTag(null, Constants.TAG_NAME);
                        serializer.startTag(null, Constants.TAG_NUMBER);
                        serializer.text(callLog.getNumber());
                        serializer.endTag(null, Constants.TAG_NUMBER);
                        serializer.startTag(null, Constants.TAG_TYPE);
                        // The type is numeric, so appending an empty string turns it into the text
                        // the serializer expects.
                        serializer.text(callLog.getType() + "");
                        serializer.endTag(null, Constants.TAG_TYPE);
                        serializer.startTag(null, Constants.TAG_DURATION);
                        serializer.text(callLog.getDuration());
                        serializer.endTag(null, Constants.TAG_DURATION);
                        serializer.startTag(null, Constants.TAG_DATE);
                        serializer.text(callLog.getDate());
                        serializer.endTag(null, Constants.TAG_DATE);
                        serializer.startTag(null, Constants.TAG_PHOTO);
                        serializer.text(callLog.getPhotoUri());
                        serializer.endTag(null, Constants.TAG_PHOTO);
                        serializer.endTag(null, Constants.TAG_CALL);
                    }
                    // The root tag gets no explicit endTag; endDocument closes every tag still
                    // open, the root included, and flushes the output.
                    serializer.endDocument();
                    serializer.flush();
                    fileOutputStream.close();
                    // The old file is deleted only after the temporary file is completely written
                    // and closed, so a failure while writing leaves the old data file untouched.
                    if (generateFile.exists()) {
                        generateFile.delete();
                    }
                    tempFile.renameTo(generateFile);
                    // The broadcast goes out only after the rename, so receivers in the same app
                    // that reload on "update_list" read the new content; it is never sent when an
                    // exception was caught.
                    Intent intent = new Intent("update_list");
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                } catch (Exception e) {
                    Log.d("TAG", "updateXmlFile: >> exception " + e.getMessage());
                    if (tempFile != null) {
                        tempFile.delete();
                    }
                }
            }
        }).start();
    }

    @Override
    public int getItemCount() {
        return logs.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CallLog log = (CallLog) logs.get(position);
        // Rows with a null or empty name fall back to the number, so every row shows some title.
        if (log.getName() != null && !log.getName().equals("")) {
            holder.titleView.setText(log.getName());
        } else {
            holder.titleView.setText(log.getNumber());
        }
        // Types 1, 2 and 3 each show exactly one of the three icons, and any other value hides all
        // three; setting every icon in each branch keeps a recycled row from showing the icon of
        // the entry it held before.
        if (log.getType() == 1) {
            holder.iconOne.setVisibility(View.VISIBLE);
            holder.iconTwo.setVisibility(View.GONE);
            holder.iconThree.setVisibility(View.GONE);
        } else if (log.getType() == 2) {
            holder.iconOne.setVisibility(View.GONE);
            holder.iconTwo.setVisibility(View.VISIBLE);
            holder.iconThree.setVisibility(View.GONE);

        } else if (log.getType() == 3) {
            holder.iconOne.setVisibility(View.GONE);
            holder.iconTwo.setVisibility(View.GONE);
            holder.iconThree.setVisibility(View.VISIBLE);
        } else {
            holder.iconOne.setVisibility(View.GONE);
            holder.iconTwo.setVisibility(View.GONE);
            holder.iconThree.setVisibility(View.GONE);
        }
        // Duration is a string here. A value of "0" clears the view's text.
        if (!log.getDuration().equals("0")) {
            holder.durationView.setText(log.getDuration() + " s");
        } else {
            holder.durationView.setText("");
        }
        // The date is held as a string of epoch milliseconds; "0" leaves the view blank, and any
        // other text that is not a whole number makes Long.parseLong throw a
        // NumberFormatException.
        if (!log.getDate().equals("0")) {
            Long date = Long.parseLong(log.getDate());
            holder.dateView.setText(dateFormat.format(date));
        } else {
            holder.dateView.setText("");
        }
        System.out.println("CallLogBackupAdapter.onBindViewHolder " + log.getPhotoUri());
        // With no usable photo URI, a non-empty name together with a URI that is the empty string
        // (not null) goes to AppUtils.loadCircleImage with the placeholder view and the name; a
        // null URI or a missing name gets the default avatar drawable instead.
        if (log.getPhotoUri() == null || log.getPhotoUri().isEmpty()) {
            if (!(log.getName() == null || log.getName().equals("") || log.getPhotoUri() == null)) {
                AppUtils.Companion.loadCircleImage(activity, log.getPhotoUri(), holder.avatarImage, holder.avatarPlaceholder, log.getName());
            } else {
                Glide.with(activity).load(activity.getResources().getDrawable(R.drawable.ic_default_avatar)).into(holder.avatarImage);
            }
        } else {
            // Any non-empty URI is loaded by Glide, which shows the default avatar until the image
            // arrives.
            Glide.with(activity).load(log.getPhotoUri()).placeholder(R.drawable.ic_default_avatar).into(holder.avatarImage);
        }
        Log.d("TAG", "onBindViewHolder date: " + log.getDate());

        // The listener receives the position this row was bound with.
        holder.itemLayout.setOnClickListener(view -> onItemClick(position, view));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // Inflating with attachToRoot false lets the parent supply layout parameters while
        // RecyclerView attaches the row itself later.
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.call_log_backup_item, viewGroup, false));
    }

    public void setCounterSelection(CounterSelection counterSelection) {
        this.counterSelection = counterSelection;

    }

    /**
     * Static, so it keeps no hidden reference to an adapter and reaches one only through its
     * adapter field; doInBackground runs off the main thread and onPostExecute runs back on it.
     */
    private static class DeleteTask extends AsyncTask<Void, Void, Void> {
        private List logs;
        private boolean[] selection;
        private String filePath;
        private CallLogBackupAdapter adapter;

        @Override
        protected Void doInBackground(Void... params) {
            Log.d("TAG", "askForDeletion :>>> doInBackGround >> " + logs.size());
            // The loop runs from the end so that removing an entry does not shift the entries
            // still to be checked.
            for (int i = logs.size() - 1; i >= 0; i--) {
                Log.d("TAG", "askForDeletion :>>> current " + i);
                // Indexes past the end of selection count as unselected. For example, with five
                // entries and selection {false, true, true}, i runs 4, 3, 2, 1, 0: entries 4 and 3
                // lie past the array and stay, 2 and 1 are removed, and 0 stays, leaving three
                // entries.
                if (i < selection.length && selection[i]) {
                    CallLog callLog = (CallLog) logs.get(i);
                    Log.d("TAG", "askForDeletion :>>> selected model " + callLog.getNumber() + " and date " + callLog.getDate());
                    logs.remove(i);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Since onPostExecute follows doInBackground, the file is rewritten only after every
            // removal has finished; rewriteXmlFile then does the writing on its own thread.
            adapter.rewriteXmlFile(filePath);
        }
    }

    public interface CounterSelection {
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView avatarImage;
        private CircleImageView avatarPlaceholder;
        private TextView dateView;
        private TextView durationView;
        private ImageView iconOne;
        private ImageView iconThree;
        private TextView titleView;
        private ImageView iconTwo;
        private CheckBox checkBox;
        private RelativeLayout itemLayout;

        /**
         * Each view is looked up once when the row is inflated, and onBindViewHolder reuses these
         * references for every entry later bound to this row.
         */
        public ViewHolder(View view) {
            super(view);
            itemLayout = view.findViewById(R.id.m3);
            titleView = view.findViewById(R.id.Y2);
            iconOne = view.findViewById(R.id.E1);
            iconTwo = view.findViewById(R.id.l3);
            iconThree = view.findViewById(R.id.X2);
            durationView = view.findViewById(R.id.W);
            dateView = view.findViewById(R.id.x0);
            checkBox = view.findViewById(R.id.f0);
            avatarImage = view.findViewById(R.id.x1);
            avatarPlaceholder = view.findViewById(R.id.A1);
        }
    }
}
