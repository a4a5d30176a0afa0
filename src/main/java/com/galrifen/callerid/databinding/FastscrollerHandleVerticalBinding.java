/*
 * Holds a plain View as the root of a vertical handle layout.
 */
package com.galrifen.callerid.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FastscrollerHandleVerticalBinding implements ViewBinding {
  @NonNull
  private View root;

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
