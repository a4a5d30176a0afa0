/*
 * Turns stats Intents into WorkManager jobs. Each entry method sets an action on an Intent and
 * passes it to enqueueWork. enqueueWork flattens the Intent into Data and enqueues a one-time
 * request for either the async or the sync stats worker, choosing from the client configuration at
 * call time. Both kinds of request join one unique chain with APPEND, so they run one after
 * another in enqueue order. The Intent only carries data: here it is never sent, and only its
 * action and extras are copied.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.calldorado.CalldoradoApplication;
import com.calldorado.stats.AsyncStatsCommunicationWorker;
import com.calldorado.stats.StatEventUtil;
import com.calldorado.stats.StatsCommunicationWorker;

public abstract class StatsWorkEnqueuer {

    private static final CharSequence FIRST_LABEL = "first";

    /**
     * Copies values of type String, Boolean, Long, Double, Integer and String[]. Null values and
     * any other type, such as Float, int[] or a nested Bundle, are skipped. If either argument is
     * null, the builder is returned as given.
     */
    private static Data.Builder copyBundleToBuilder(Data.Builder builder, Bundle bundle) {
        if (bundle == null || builder == null) {
            return builder;
        }
        // Data.Builder keeps one value per key, so a later put under the same key replaces the
        // earlier value.
        for (String s : bundle.keySet()) {
            Object rawVal = bundle.get(s);
            if (rawVal == null) {
                continue;
            }
            if (rawVal instanceof String) {
                builder.putString(s, (String)rawVal);
            } else if (rawVal instanceof Boolean) {
                builder.putBoolean(s, (Boolean)rawVal);
            } else if (rawVal instanceof  Long) {
                builder.putLong(s, (Long)rawVal);
            } else if (rawVal instanceof Double) {
                builder.putDouble(s, (Double)rawVal);
            } else if (rawVal instanceof Integer) {
                builder.putInt(s, (Integer)rawVal);
            } else if (rawVal instanceof String[]) {
                builder.putStringArray(s, (String[])rawVal);
            }
        }
        return builder;
    }
    /**
     * Writes the action under key "action" first, so an extra named "action" replaces it. Returns
     * null if reading the extras throws, and callers then enqueue without input data.
     */
    public static Data intentToData(Intent intent) {
        Data.Builder builder = new Data.Builder()
                .putString("action", intent.getAction());

        try {
            Bundle extras = intent.getExtras();

            if (extras != null) {
                builder = copyBundleToBuilder(builder, extras);

                // The first copy skips the nested event bundle itself, so its entries are
                // flattened into the same Data after the top-level ones. For example, top-level
                // a=1 and nested a=2 end as a=2.
                if(extras.containsKey("PARAM_EXTRA_EVENT_BUNDLE")) {
                    Bundle b = extras.getBundle("PARAM_EXTRA_EVENT_BUNDLE");
                    if (b != null) {
                        builder = copyBundleToBuilder(builder, b);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return builder.build();
    }
    /**
     * Uses an Intent without extras, so the worker's Data holds only the action key.
     */
    public static void insertPingEvent(Context context) {
        Intent intent = new Intent(context, StatsWorkEnqueuer.class);
        intent.setAction("com.calldorado.stats.action.ping_event");
        Logger.debug ("StatsCommService"
                , "insertStatEvent - intent="
                    + intent.toString());
        StatsWorkEnqueuer.enqueueWork(context, intent);
    }

    /**
     * Any exception, including a failure to read the client configuration, ends the call silently
     * with nothing enqueued.
     */
    public static void enqueueWork(Context context, Intent intent) {

        try {
            boolean isUsingLive = CalldoradoApplication.getInstance(context).getConfigs().getClientConfig().useAsyncStats();

            // Async path: the Data goes straight into an AsyncStatsCommunicationWorker request.
            if (isUsingLive) {
                Data data = intentToData(intent);
                Logger.debug("StatsCommService", "async enqueue: " + intent.getAction());
                OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(AsyncStatsCommunicationWorker.class);
                if (data != null) {
                    builder.setInputData(data);
                }

                // The shared unique name with APPEND queues this request after any pending work
                // under that name instead of replacing it.
                WorkManager.getInstance(context)
                        .beginUniqueWork("cdo_stats_comm_worker", ExistingWorkPolicy.APPEND, builder
                                .build()
                        ).enqueue();
            } else {
                // Sync path: builds the same Data but targets StatsCommunicationWorker, and logs
                // the event string first.
                Data data = StatsWorkEnqueuer.intentToData(intent);
                Logger.debug("StatsCommService", "sync enqueue: " + intent.getAction());
                OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(StatsCommunicationWorker.class);
                if (data != null) {
                    builder.setInputData(data);
                }
                try {
                    if (StatEventUtil.isValid(data.getString("com.calldorado.stats.receiver.extra.event_string"))) {
                        Logger.info("StatsCommService", "event to insert " + data.getString("com.calldorado.stats.receiver.extra.event_string"));
                    }
                } catch (Exception e) {
                    Logger.warn("StatsCommService", "onHandleWork: Stat is invalid! " + data.getString("com.calldorado.stats.receiver.extra.event_string"));
                }
                WorkManager.getInstance(context)
                        .beginUniqueWork("cdo_stats_comm_worker", ExistingWorkPolicy.APPEND, builder
                                .build()
                        ).enqueue();
            }
        }catch (Exception e){}
    }

    /**
     * The caller's label is stored as extra "from" and reaches the worker as a Data string under
     * that key.
     */
    public static void dispatchStatEvent(Context context, String from) {
        Intent intent = new Intent(context, StatsWorkEnqueuer.class);
        intent.setAction("com.calldorado.stats.action.dispatch_stat_event");
        intent.putExtra("from", from);
        StatsWorkEnqueuer.enqueueWork(context, intent);
    }
    /**
     * Action-only Intent, like insertPingEvent, but with a different action.
     */
    public static void insertInactivePingEvent(Context context){
        Intent intent = new Intent(context, StatsWorkEnqueuer.class);
        intent.setAction("com.calldorado.stats.action.inactive_ping_event");
        Logger.debug ("StatsCommService"
                , "insertStatEvent - intent="
                + intent.toString());
        enqueueWork(context,intent);
    }
    /**
     * Overwrites the action of the caller's Intent in place; all of its supported extras travel to
     * the worker.
     */
    public static void insertStatArrayEvent(Context context, Intent i) {
        i.setAction("com.calldorado.stats.action.dispatch_stat_array_event_string");

        Logger.debug ("StatsCommService"
                , "insertStatArrayEvent - intent="
                    + i.toString());
        StatsWorkEnqueuer.enqueueWork(context, i);
    }

    /**
     * Replaces the caller's Intent action in place; the logged event string is read from its
     * extras before enqueuing.
     */
    public static void insertStatWithBundle(Context context, Intent i) {
        i.setAction("com.calldorado.stats.action.insert_stat_with_bundle_event");
        Logger.debug ("StatsCommService"
                , "insertStatEvent = "
                    + i.getStringExtra("com.calldorado.stats.receiver.extra.event_string"));

        enqueueWork(context, i);
    }

    /**
     * Same flow as insertStatWithBundle, with a different action written over the caller's Intent.
     */
    public static void insertStatEvent(Context context, Intent i) {
        i.setAction("com.calldorado.stats.action.insert_stat_event");
        Logger.debug ("StatsCommService"
                , "insertStatEvent = "
                    + i.getStringExtra("com.calldorado.stats.receiver.extra.event_string"));
        enqueueWork(context, i);
    }

}
