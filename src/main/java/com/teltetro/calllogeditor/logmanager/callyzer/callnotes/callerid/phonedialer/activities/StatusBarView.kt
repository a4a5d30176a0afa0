/*
 * A view whose height follows the top system window inset, so it fills the strip under the status
 * bar.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.activities

import android.content.Context
import android.view.View
import android.view.WindowInsets

class StatusBarView(context: Context) : View(context) {

  private var statusBarHeight = 0

  override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
    statusBarHeight = insets.systemWindowInsetTop
    // The insets are returned consumed, so views dispatched after this one no longer see them.
    return insets.consumeSystemWindowInsets()
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    val width = MeasureSpec.getSize(widthMeasureSpec)
    // Takes the full offered width; the height is the last top inset seen, and it is 0 until
    // insets arrive.
    setMeasuredDimension(width, statusBarHeight)
  }
}
