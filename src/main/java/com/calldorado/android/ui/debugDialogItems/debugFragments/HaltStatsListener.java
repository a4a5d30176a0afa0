/*
 * Writes the halt-stats checkbox state into the client config every time the checkbox toggles.
 */
package com.calldorado.android.ui.debugDialogItems.debugFragments;

import android.widget.CompoundButton;

class HaltStatsListener implements CompoundButton.OnCheckedChangeListener
{
	final StatsFragment statsFragment;

	HaltStatsListener(StatsFragment fragment)
	{
		this.statsFragment = fragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		statsFragment.config.setStatsHalted(isChecked);
	}
}
