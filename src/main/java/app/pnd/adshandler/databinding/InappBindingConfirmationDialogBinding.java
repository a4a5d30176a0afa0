package app.pnd.adshandler.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** Classe de binding para o layout de diálogo de confirmação de compra in-app do aplicativo.
 * Esta classe segue o padrão de View Binding do Android Jetpack. */
public final class InappBindingConfirmationDialogBinding implements ViewBinding {
  /**
   * Only the root layout is kept. No child view fields are exposed by this binding.
   */
  private RelativeLayout rootView;

  /**
   * Returns the root RelativeLayout held by this binding.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

}
