package com.galrifen.callerid.extensions

import com.galrifen.callerid.activities.BaseActivity

/** Calls the number; without the call permission the dialer opens with the number typed in. */
fun BaseActivity.callNumber(number: String) = launchCallIntent(number, null)
