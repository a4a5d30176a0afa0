/*
 * Refreshes the fragment's event list and local stat total through updateStatsDisplay when its
 * button is tapped.
 */
package com.calldorado.android.ui.debugDialogItems.debugFragments;

import android.view.View;

final class GetAllStatsClickListener implements View.OnClickListener
{
	final StatsFragment statsFragment;

	GetAllStatsClickListener(StatsFragment fragment)
	{
		this.statsFragment = fragment;
	}

	@Override
	public final void onClick(View v)
	{
		statsFragment.updateStatsDisplay();
	}
}
