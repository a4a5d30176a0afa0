// Stand-in for the Simple-Mobile-Tools commons library (com.simplemobiletools.commons), which no registry serves:
// text and time formatting.
package com.simplemobiletools.commons.extensions

import android.content.Context
import android.text.format.DateFormat
import java.text.Normalizer
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** The text without accents: "Zoë" gives "Zoe". */
fun String.normalizeString() = Normalizer.normalize(this, Normalizer.Form.NFD).replace(Regex("\\p{Mn}+"), "")

/** Seconds as "m:ss", or "h:mm:ss" from one hour on. */
fun Int.getFormattedDuration(): String {
    val hours = this / 3600
    val minutes = this % 3600 / 60
    val seconds = this % 60
    return if (hours > 0) String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
    else String.format(Locale.US, "%d:%02d", minutes, seconds)
}

/** A timestamp in seconds: the time for today, else the date (with the time unless hideTimeAtOtherDays). */
fun Int.formatDateOrTime(context: Context, hideTimeAtOtherDays: Boolean): String {
    val date = Date(this * 1000L)
    val time = if (DateFormat.is24HourFormat(context)) "HH:mm" else "h:mm a"
    val day = Calendar.getInstance().apply { timeInMillis = date.time }
    val today = Calendar.getInstance()
    val isToday = day.get(Calendar.YEAR) == today.get(Calendar.YEAR) && day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)
    val pattern = when {
        isToday -> time
        hideTimeAtOtherDays -> "dd MMM yyyy"
        else -> "dd MMM yyyy, $time"
    }
    return SimpleDateFormat(pattern, Locale.getDefault()).format(date)
}

/** The number's digits only, for comparing numbers written in different forms: "+1 (555) 0100" gives "15550100". */
fun String?.trimToComparableNumber(): String? = this?.filter { it.isDigit() }
