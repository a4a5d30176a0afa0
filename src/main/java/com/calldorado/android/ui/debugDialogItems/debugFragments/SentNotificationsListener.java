/*
 * Stores the show-sent-notifications checkbox state in the client config whenever it changes.
 */
package com.calldorado.android.ui.debugDialogItems.debugFragments;

import android.widget.CompoundButton;

class SentNotificationsListener implements CompoundButton.OnCheckedChangeListener
{
	final StatsFragment statsFragment;

	SentNotificationsListener(StatsFragment fragment)
	{
		this.statsFragment = fragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		statsFragment.config.setShowSentNotifications(isChecked);
	}
}
