package com.galrifen.callerid.extensions

import android.view.KeyEvent
import android.widget.EditText

/**
 * Types the character at the cursor (at the end when the field has none).
 */
fun EditText.addCharacter(char: Char) {
    // selectionStart is -1 when there is no cursor, so the character then goes at the end.
    val cursor = if (selectionStart < 0) text.length else selectionStart
    text.insert(cursor, char.toString())
}

/**
 * A key press of keyCode, for dispatchKeyEvent (KEYCODE_DEL deletes the character before the cursor).
 */
fun EditText.getKeyEvent(keyCode: Int) = KeyEvent(0, 0, KeyEvent.ACTION_DOWN, keyCode, 0)
