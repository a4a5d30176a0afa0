/*
 * Applies the app's forward and back activity animations through overridePendingTransition; a
 * non-Activity context makes the cast throw ClassCastException.
 */
package com.application.tutorial.activity.anim

import android.app.Activity
import android.content.Context

import com.application.tutorial.R

object Animatoo {
    fun applyForwardTransition(context: Context) {
        (context as Activity).overridePendingTransition(R.anim.forward_enter, R.anim.forward_exit)
    }

    fun applyBackTransition(context: Context) {
        (context as Activity).overridePendingTransition(R.anim.back_enter, R.anim.back_exit)
    }
}
