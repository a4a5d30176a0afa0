/*
 * Fills local stats storage with 6000 synthetic events for testing, then confirms with a toast.
 */
package com.calldorado.android.ui.debugDialogItems.debugFragments;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Toast;

import com.calldorado.analytics.StatsEvent;
import com.calldorado.analytics.StatsManager;
import com.calldorado.android.CalldoradoLog;

import java.util.Random;

final class GenerateStatsClickListener implements View.OnClickListener
{
	final StatsFragment statsFragment;

	GenerateStatsClickListener(StatsFragment fragment)
	{
		this.statsFragment = fragment;
	}

	@SuppressLint("SetTextI18n")
	@Override
	public final void onClick(View v)
	{
		CalldoradoLog.log(StatsFragment.TAG, "create stats pressed");
		StatsManager statsManager = StatsManager.getInstance(statsFragment.context);
		// Inserts run one at a time on the calling thread, with names running from Event 0 through
		// Event 5999.
		for (int i = 0; i < 6000; i++)
		{
			Random r = new Random();

			// nextInt(6) yields 0 to 5, so the value is 5 to 10; for example, a draw of 3 gives 8,
			// which is stored as the text "8".
			int randomDisposition = r.nextInt(6) + 5;

			statsManager
					.insertStat(new StatsEvent(
							"Event " + i,
							System.currentTimeMillis(),
							"xxx",
							String.valueOf(randomDisposition)));
		}
		Toast.makeText(statsFragment.context, "Created 6000 stats", Toast.LENGTH_SHORT).show();
	}
}
