// Stand-in for the TextDrawable library (com.amulyakhare.textdrawable), which Maven Central does not serve:
// the letter-avatar drawable type that recordings hold.
package com.amulyakhare.textdrawable;

import android.graphics.drawable.ShapeDrawable;

public class TextDrawable extends ShapeDrawable {
}
