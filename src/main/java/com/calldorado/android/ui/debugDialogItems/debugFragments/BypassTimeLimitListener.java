/*
 * Copies the bypass-stat-time-limit checkbox into the client config, writing the new checked state
 * each time it toggles.
 */
package com.calldorado.android.ui.debugDialogItems.debugFragments;

import android.widget.CompoundButton;

class BypassTimeLimitListener implements CompoundButton.OnCheckedChangeListener
{
	final StatsFragment statsFragment;

	BypassTimeLimitListener(StatsFragment fragment)
	{
		this.statsFragment = fragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		statsFragment.config.setBypassStatTimeLimit(isChecked);
	}
}
