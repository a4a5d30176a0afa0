package app.pnd.adshandler.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** Classe de binding para o layout de saída do aplicativo.
 * Esta classe segue o padrão de View Binding do Android Jetpack. */
public final class ExitLayoutTypeBinding implements ViewBinding {
  /**
   * Only the root is kept. No child view fields are exposed.
   */
  private LinearLayout rootView;

  /**
   * Returns the root LinearLayout held by this binding.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
