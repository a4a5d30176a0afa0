/*
 * Handles the send button. It builds a payload capped by free memory and the configured row limit,
 * shows that payload's byte size and the available memory in the fragment's labels, then enqueues
 * a send job and records the dispatch.
 */
package com.calldorado.android.ui.debugDialogItems.debugFragments;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.calldorado.analytics.StatsCommunicationService;
import com.calldorado.analytics.StatsManager;
import com.calldorado.analytics.StatsPayload;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CalldoradoLog;
import com.calldorado.util.SupportUtils;

final class SendStatsClickListener implements View.OnClickListener
{
	final StatsFragment statsFragment;

	SendStatsClickListener(StatsFragment fragment)
	{
		this.statsFragment = fragment;
	}

	@SuppressLint("SetTextI18n")
	@Override
	public final void onClick(View v)
	{
		CalldoradoLog.log(StatsFragment.TAG, "send stats pressed");

		StatsManager statsManager = StatsManager.getInstance(statsFragment.context);

		// Reads the current system memory info; availMem is in bytes.
		ActivityManager actManager = (ActivityManager) statsFragment.context.getSystemService(
				Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
		actManager.getMemoryInfo(memInfo);

		int rowLimit =
				CalldoradoApplication.getInstance(statsFragment.context).getClientConfig().getStatsRowLimit();

		// Payload is limited to 80% of the currently available memory
		StatsPayload payload =
				statsManager.buildPayload(Math.round(memInfo.availMem *
						0.8), rowLimit);

		// The size comes from String.getBytes with the platform default charset, so it can differ
		// from the character count.
		statsFragment.sendSizeView
				.setText("Stats send size: " + payload.getData().getBytes().length + " bytes");
		statsFragment.memoryView.setText("Available memory size: " + memInfo.availMem + " bytes");

		CalldoradoLog.log(StatsFragment.TAG, "RowLimit = " + rowLimit);
		CalldoradoLog.log(StatsFragment.TAG, "Stats send = " + payload.size());

		Toast.makeText(statsFragment.context,
				"Send-stat job enqueued for " + payload.size() + " stats", Toast.LENGTH_SHORT)
				.show();

		// The payload built above feeds only the labels, log lines and toast; the job itself
		// receives just the context and a source label.
		StatsCommunicationService.enqueueSendStats(statsFragment.context, "Debug dialog");
		SupportUtils.onStatsDispatched(statsFragment.context, StatsFragment.TAG);
	}
}
