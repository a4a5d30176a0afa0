/*
 * Holds the LinearLayout root of a premium dialog layout and returns it from getRoot.
 */
package com.galrifen.callerid.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogPremiumInappExceedBinding implements ViewBinding {
  @NonNull
  private LinearLayout root;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }
}
