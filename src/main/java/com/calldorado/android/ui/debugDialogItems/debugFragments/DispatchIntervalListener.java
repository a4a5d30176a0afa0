/*
 * Saves the 15-minute dispatch checkbox into the client config, then reschedules and updates stats
 * syncing.
 */
package com.calldorado.android.ui.debugDialogItems.debugFragments;

import android.widget.CompoundButton;

import com.calldorado.analytics.StatsScheduler;
import com.calldorado.analytics.StatsSyncHelper;

class DispatchIntervalListener implements CompoundButton.OnCheckedChangeListener
{
	final StatsFragment statsFragment;

	DispatchIntervalListener(StatsFragment fragment)
	{
		this.statsFragment = fragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// The flag is written before the two scheduling calls, so both run after the config
		// already holds the new value.
		statsFragment.config.setDispatchEvery15Min(isChecked);
		StatsScheduler.reschedule(statsFragment.context);
		StatsSyncHelper.update(statsFragment.context);
	}
}
