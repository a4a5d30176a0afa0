/*
 * Holds the CoordinatorLayout root of a layout and returns it through the ViewBinding getRoot
 * contract.
 */
package com.galrifen.callerid.databinding;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

public final class CallDetailContentBinding implements ViewBinding {
  @NonNull
  private CoordinatorLayout root;

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }
}
