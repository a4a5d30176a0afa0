/*
 * Writes every call log returned by BackupDataHandler to a new XML file, with one entry element
 * per call under a root element, and then sends a local update_list broadcast. The same list is
 * first handed to CallLogSingleton so other code can reuse it. The work runs in onHandleIntent on
 * the IntentService worker thread. Any exception ends the backup and posts a failure toast through
 * the handler.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.backup.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.util.Xml;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.backup.BackupDataHandler;
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.backup.CallLog;
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.backup.CallLogSingleton;
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.backup.Utilities;
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.helpers.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class BackupCallLogService extends IntentService {
    private XmlSerializer serializer;
    private FileOutputStream outputStream;
    private List<CallLog> callLogs = new ArrayList<>();
    /**
     * Created while the service is being constructed, so it is bound to the main thread, and the
     * failure toast runs there rather than on the worker thread.
     */
    private final Handler handler = new Handler();

    public BackupCallLogService() {
        super("BackupCallLogService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // The name is the prefix plus the current time in milliseconds, so each run normally
            // gets its own file. A file already at that path is deleted first.
            String fileName = Constants.BACKUP_FILE_PREFIX + System.currentTimeMillis() + ".xml";
            File file = new File(Utilities.getDataFilePath(fileName, getApplicationContext()));
            if (file.exists()) {
                file.delete();
            }
            outputStream = new FileOutputStream(file);
            serializer = Xml.newSerializer();
            serializer.setOutput(outputStream, Constants.ENCODING);
            // Writes the XML declaration marked standalone. The extra serializer feature is
            // switched on only after the document has started.
            serializer.startDocument(null, Boolean.valueOf(true));
            serializer.setFeature(Constants.XML_FEATURE, true);
            serializer.startTag(null, Constants.ROOT_TAG);
            ArrayList<CallLog> callLogs = BackupDataHandler.getCallLogs(this);
            // The list is shared before serializing, so the singleton is updated even if writing
            // fails later.
            CallLogSingleton.getInstance().setCallLogs(callLogs);
            // Each entry holds seven children in a fixed order: name, number, unique id, call
            // type, duration, date and call time.
            for (CallLog log : callLogs) {
                Log.d("TAG", "onHandleIntent: " + log.getDuration() + " " + log.getCallTime());
                serializer.startTag(null, Constants.ENTRY_TAG);
                serializer.startTag(null, Constants.NAME_TAG);
                serializer.text(log.getName());
                serializer.endTag(null, Constants.NAME_TAG);
                serializer.startTag(null, Constants.NUMBER_TAG);
                serializer.text(log.getNumber());
                serializer.endTag(null, Constants.NUMBER_TAG);
                serializer.startTag(null, Constants.UNIQUE_ID_TAG);
                serializer.text(log.getId());
                serializer.endTag(null, Constants.UNIQUE_ID_TAG);
                serializer.startTag(null, Constants.CALL_TYPE_TAG);
                // Appending an empty string turns the call type into its text form.
                serializer.text(log.getType() + "");
                serializer.endTag(null, Constants.CALL_TYPE_TAG);
                serializer.startTag(null, Constants.CALL_DURATION_TAG);
                serializer.text(log.getDuration());
                serializer.endTag(null, Constants.CALL_DURATION_TAG);
                serializer.startTag(null, Constants.CALL_DAY_TIME_TAG);
                serializer.text(log.getDate());
                serializer.endTag(null, Constants.CALL_DAY_TIME_TAG);
                serializer.startTag(null, Constants.CALL_TIME_TAG);

                // A missing call time is written as an empty element instead of being passed to
                // the serializer as null.
                String callTime = log.getCallTime() != null ? log.getCallTime() : "";

                serializer.text(callTime);
                serializer.endTag(null, Constants.CALL_TIME_TAG);
                serializer.endTag(null, Constants.ENTRY_TAG);
            }
            // endDocument closes the root tag, which is never ended explicitly, and then the
            // output is flushed.
            serializer.endDocument();
            serializer.flush();
            // Sent only after the whole file has been written, so listeners refresh after a
            // complete backup.
            Intent updateIntent = new Intent("update_list");
            LocalBroadcastManager.getInstance(this).sendBroadcast(updateIntent);
        } catch (Exception e) {
            Log.d("TAG", "onHandleIntent: " + e.getMessage());
            handler.post(new Utilities.DisplayToastInRunnable(Constants.Messages.BACKUP_FAILED));
        }
    }
}
