package app.pnd.adshandler.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

/** Classe de binding para o layout da UI superior do dashboard que exibe informações de créditos e moedas.
 * Esta classe mantém apenas a referência à raiz do layout. */
public final class DashTopUiWithCreditsystemCoinBinding implements ViewBinding {
  /**
   * Only the root is kept, because no child views are exposed by this binding.
   */
  private CardView rootView;

  /**
   * Returns the root CardView held by this binding.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

}
