// Stand-in for the Simple-Mobile-Tools commons library under the package name com.smarttool.commons, which no
// registry serves: the extensions its callers use, on top of com.simplemobiletools.commons.
package com.smarttool.commons.extensions

import android.content.Context
import android.graphics.Color
import com.simplemobiletools.commons.extensions.formatDateOrTime
import com.simplemobiletools.commons.extensions.getFormattedDuration
import com.simplemobiletools.commons.extensions.toast as commonsToast

fun Context.toast(id: Int) = commonsToast(id)

/** The initials of the first two words: "john smith" gives "JS". */
fun String.getAbbreviation() = trim().split(Regex("\\s+")).filter { it.isNotEmpty() }.take(2).joinToString("") { it.take(1) }.uppercase()

/** Black on light colours, white on dark ones. */
fun Int.getContrastColor(): Int {
    val luminance = 0.299 * Color.red(this) + 0.587 * Color.green(this) + 0.114 * Color.blue(this)
    return if (luminance > 149) Color.BLACK else Color.WHITE
}

fun Int.toDurationText() = getFormattedDuration()

fun Int.toDateText(context: Context, hideTimeAtOtherDays: Boolean) = formatDateOrTime(context, hideTimeAtOtherDays)
