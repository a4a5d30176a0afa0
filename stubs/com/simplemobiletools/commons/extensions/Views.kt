// Stand-in for the Simple-Mobile-Tools commons library (com.simplemobiletools.commons), which no registry serves:
// view, text field and notification-view extensions.
package com.simplemobiletools.commons.extensions

import android.text.Editable
import android.text.TextWatcher
import android.view.HapticFeedbackConstants
import android.view.View
import android.widget.EditText
import android.widget.RemoteViews

/**
 * Shortcuts over Android views: visibility flips only between VISIBLE and GONE, text fields give
 * trimmed or after-change text, and RemoteViews get matching setters.
 */
fun View.beVisibleIf(beVisible: Boolean) {
    visibility = if (beVisible) View.VISIBLE else View.GONE
}

fun View.performHapticFeedback() = performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)

val EditText.value: String get() = text.toString().trim()

fun EditText.onTextChangeListener(onTextChangedAction: (newText: String) -> Unit) = addTextChangedListener(object : TextWatcher {
    override fun afterTextChanged(s: Editable?) = onTextChangedAction(s.toString())
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
})

fun RemoteViews.setText(id: Int, text: String) = setTextViewText(id, text)

fun RemoteViews.setVisibleIf(id: Int, beVisible: Boolean) = setViewVisibility(id, if (beVisible) View.VISIBLE else View.GONE)
