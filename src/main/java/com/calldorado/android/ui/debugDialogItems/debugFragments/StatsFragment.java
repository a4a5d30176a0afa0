/*
 * Builds a debug page for local stats entirely in code. It has buttons to list, send and generate
 * stats; labels for send size, last dispatch time and source, WorkManager state and memory; and
 * four checkboxes bound to client config flags. Small listener classes do the work and reach back
 * into this fragment through its package-private config, context, sendSizeView and memoryView
 * fields, so createContentView must run before any of them fires. updateStatsDisplay fills the
 * event list and the local total on demand.
 */
package com.calldorado.android.ui.debugDialogItems.debugFragments;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.calldorado.analytics.StatsManager;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.ui.debugDialogItems.DebugDialogUtils;
import com.calldorado.android.ui.debugDialogItems.StoredStat;

import java.util.List;
import java.util.concurrent.Future;

public class StatsFragment extends DebugBaseFragment
{

	static final String	TAG	= StatsFragment.class.getSimpleName();

	/**
	 * Client config shared with the checkbox listeners, which write flags into it; it stays null
	 * until createContentView runs.
	 */
	ClientConfig	config;

	/**
	 * Set in createContentView from getContext and reused by the listeners for toasts, scheduling
	 * and stats access.
	 */
	Context			context;

	/**
	 * sendSizeView and memoryView are package-private so SendStatsClickListener can replace their
	 * placeholder text after a send.
	 */
	TextView		sendSizeView;    // Size of the stats payload last prepared for sending

	TextView memoryView; // Memory available during stat send

	private TextView localStatsView; // Sum of the currently stored stats

	private TextView lastSentView; // Date and time of latest sent stats

	private TextView eventsListView; // List of stored events and their values

	private TextView workStatusView; // Status of work manager stats verifier


	/**
	 * Creates the WorkManager label by querying unique work named stats_verifier and showing the
	 * first WorkInfo's state; the get call waits until that query completes.
	 */
	private View buildWorkStatusView()
	{
		workStatusView = new TextView(context);
		workStatusView.setTextColor(Color.BLACK);
		Future<List<WorkInfo>> rec =
				WorkManager.getInstance(context)
						.getWorkInfosForUniqueWork("stats_verifier");

		String status = "";

		try
		{
			List<WorkInfo> statuses = rec.get();
			// A null or empty list leaves the status empty, so the label shows only its prefix;
			// only the first entry is shown even when several exist.
			if (statuses != null && statuses.size() > 0)
			{
				status += statuses.get(0).getState().toString();
			}
		}
		catch (Exception e)
		{
			// Any failure from get, such as an interruption or an execution error, is printed, and
			// the label falls back to the empty status.
			e.printStackTrace();
		}

		workStatusView.setText("WorkManager status: " + status);

		return workStatusView;
	}

	public static StatsFragment newInstance()
	{
		// The arguments carry the page name Stats, which matches getPageName.
		Bundle args = new Bundle();
		args.putString("PAGE_NAME_KEY", "Stats");
		StatsFragment fragment = new StatsFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected int getLayoutId()
	{
		// No layout resource id is supplied; the whole view tree is built in code by
		// createContentView, which ignores its contentView argument.
		return -1;
	}

	@Override
	protected View createContentView(View contentView)
	{
		// These two fields are assigned first because the listeners attached below read them when
		// they fire, and config also seeds the checkbox states.
		context = getContext();

		config = CalldoradoApplication.getInstance(context).getClientConfig();

		LinearLayout ll = new LinearLayout(context);
		LinearLayout.LayoutParams params =
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setLayoutParams(params);

		Button getAllStatsBtn = new Button(context);
		getAllStatsBtn.setText("Get all stats");
		getAllStatsBtn.setOnClickListener(new GetAllStatsClickListener(this));
		ll.addView(getAllStatsBtn);

		Button sendStatsBtn = new Button(context);
		sendStatsBtn.setText("Send Stats");
		sendStatsBtn.setOnClickListener(new SendStatsClickListener(this));
		ll.addView(sendStatsBtn);

		ll.addView(createSeparator());

		Button createStatsBtn = new Button(context);
		createStatsBtn.setText("Generate 6000 random test stats");
		createStatsBtn.setOnClickListener(new GenerateStatsClickListener(this));
		ll.addView(createStatsBtn);

		ll.addView(createSeparator());

		sendSizeView = new TextView(context);
		sendSizeView.setText("Stats send size:");
		sendSizeView.setTextColor(Color.BLACK);
		ll.addView(sendSizeView);

		lastSentView = new TextView(context);
		lastSentView.setTextColor(Color.BLACK);
		// The stored long becomes text by appending an empty string before formatting; with no
		// recorded dispatch, the default 0 is passed as "0".
		lastSentView.setText("Last stats sent at: " + DebugDialogUtils.formatDate(PreferenceManager
				.getDefaultSharedPreferences(context)
				.getLong("last_stats_dispatch", 0) + ""));
		ll.addView(lastSentView);

		TextView whoSent = new TextView(context);
		whoSent.setTextColor(Color.BLACK);
		// Falls back to an empty string when no activator has been stored.
		whoSent.setText("Last stats sent from: " + PreferenceManager
				.getDefaultSharedPreferences(context)
				.getString("last_work_manager_activator", ""));
		ll.addView(whoSent);

		ll.addView(buildWorkStatusView());

		memoryView = new TextView(context);
		memoryView.setTextColor(Color.BLACK);
		memoryView.setText("Available memory size:");
		ll.addView(memoryView);

		ll.addView(createSeparator());

		// Each checkbox row starts from its config value and gets a listener that writes back on
		// toggle; setChecked runs before the listener is attached, so setting the initial state
		// does not trigger a write or a reschedule.
		LinearLayout sendEveryMinutePreference = new LinearLayout(getContext());
		sendEveryMinutePreference.setOrientation(LinearLayout.HORIZONTAL);
		CheckBox sendEveryMinute = new CheckBox(getContext());
		sendEveryMinute.setChecked(config.isDispatchEvery15Min());
		sendEveryMinute.setTextColor(Color.BLACK);
		// setButtonTintList exists only from API 21, so older devices keep the default tint; both
		// listed colors are dark gray.
		if (Build.VERSION.SDK_INT >= 21)
		{
			sendEveryMinute.setButtonTintList(new ColorStateList(new int[][]
			{
					new int[]
					{						0					},
					new int[]
					{						1					}
			}, new int[]
			{
					Color.DKGRAY,
					Color.DKGRAY
			}));
		}

		sendEveryMinute.setText("Dispatch every 15 min");
		sendEveryMinute.setOnCheckedChangeListener(new DispatchIntervalListener(this));
		sendEveryMinutePreference.addView(sendEveryMinute);
		ll.addView(sendEveryMinutePreference);

		// Stays empty until updateStatsDisplay writes the stored stat total.
		localStatsView = new TextView(context);
		ll.addView(localStatsView);

		ll.addView(createSeparator());

		LinearLayout haltStatsPreference = new LinearLayout(getContext());
		haltStatsPreference.setOrientation(LinearLayout.HORIZONTAL);
		CheckBox haltStats = new CheckBox(getContext());
		haltStats.setChecked(config.isStatsHalted());
		haltStats.setTextColor(Color.BLACK);
		if (Build.VERSION.SDK_INT >= 21)
		{
			haltStats.setButtonTintList(new ColorStateList(new int[][]
			{
					new int[]
					{						0					},
					new int[]
					{						1					}
			}, new int[]
			{
					Color.DKGRAY,
					Color.DKGRAY
			}));
		}

		haltStats.setText("Halt stats");
		haltStats.setOnCheckedChangeListener(new HaltStatsListener(this));
		haltStatsPreference.addView(haltStats);
		ll.addView(haltStatsPreference);

		LinearLayout showNotificationsPreference = new LinearLayout(getContext());
		showNotificationsPreference.setOrientation(LinearLayout.HORIZONTAL);
		CheckBox showNotifications = new CheckBox(getContext());
		showNotifications.setChecked(config.isShowSentNotifications());

		showNotifications.setTextColor(Color.BLACK);
		if (Build.VERSION.SDK_INT >= 21)
		{
			showNotifications.setButtonTintList(new ColorStateList(new int[][]
			{
					new int[]
					{						0					},
					new int[]
					{						1					}
			}, new int[]
			{
					Color.DKGRAY,
					Color.DKGRAY
			}));
		}
		showNotifications.setText("Show sent notifications");
		showNotifications.setOnCheckedChangeListener(new SentNotificationsListener(this));
		showNotificationsPreference.addView(showNotifications);
		ll.addView(showNotificationsPreference);

		ll.addView(createSeparator());

		LinearLayout bypassTimeLimitPreference = new LinearLayout(getContext());
		bypassTimeLimitPreference.setOrientation(LinearLayout.HORIZONTAL);
		CheckBox bypassTimeLimit = new CheckBox(getContext());
		bypassTimeLimit.setChecked(config.isBypassStatTimeLimit());
		bypassTimeLimit.setTextColor(Color.BLACK);
		if (Build.VERSION.SDK_INT >= 21)
		{
			bypassTimeLimit.setButtonTintList(new ColorStateList(new int[][]
			{
					new int[]
					{						0					},
					new int[]
					{						1					}
			}, new int[]
			{
					Color.DKGRAY,
					Color.DKGRAY
			}));
		}
		bypassTimeLimit.setText("Bypass stat time limit");
		bypassTimeLimit.setOnCheckedChangeListener(new BypassTimeLimitListener(this));
		bypassTimeLimitPreference.addView(bypassTimeLimit);
		ll.addView(bypassTimeLimitPreference);

		ll.addView(createSeparator());

		eventsListView = new TextView(context);
		eventsListView.setText("All events listed: \n");
		eventsListView.setTextColor(Color.BLACK);
		ll.addView(eventsListView);

		// The vertical layout goes inside a wrapper from DebugDialogUtils, and that wrapper is the
		// view the fragment returns.
		ViewGroup wrapper = DebugDialogUtils.createWrapper(context);
		wrapper.addView(ll);

		return wrapper;
	}

	@Override
	public String getPageName()
	{
		return "Stats";
	}

	/**
	 * Does nothing; the stats list is filled by updateStatsDisplay instead.
	 */
	@Override
	public void onContentShown()
	{

	}

	/**
	 * Rebuilds the event list and the total from every stored stat that StatsManager returns; it
	 * must run after createContentView, since it writes to views created there.
	 */
	public final void updateStatsDisplay()
	{
		int statCount = 0;
		int eventCount = 0;

		eventsListView.setText("All events listed: \n");
		eventsListView.setTextColor(Color.BLACK);

		List<StoredStat> data = StatsManager.getInstance(context).getAllStats();

		// With no stats, the header text stays in place and the total shows 0.
		if (!data.isEmpty())
		{
			eventsListView.setText("");
			// At most 99 events are listed
			for (StoredStat e : data)
			{
				eventCount++;
				// eventCount is incremented before this check, so the 100th stat breaks the loop
				// without being listed, and statCount sums only the listed stats.
				if (eventCount >= 100) break;
				eventsListView.append("\n " + e.getName() + " " + e.getCount());
				// Counts are stored as text and parsed to int for the running total; for example,
				// counts "3" and "5" give a total of 8.
				statCount += Integer.parseInt(e.getCount());
			}
		}

		localStatsView.setText("Current local stats: " + statCount);
	}
}
