/*
 * Holds the CardView root of a delete alert dialog and returns it from getRoot.
 */
package com.galrifen.callerid.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class DialogDeleteAlertDialogBinding implements ViewBinding {
  @NonNull
  private CardView root;

  @Override
  @NonNull
  public CardView getRoot() {
    return root;
  }
}
