package app.pnd.adshandler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.pnd.adshandler.R;

/** Classe de binding para o layout de item da lista de créditos diários.
 * Esta classe é responsável por inflar o layout XML e fornecer acesso
 * aos seus componentes de visualização. */
public final class DailyCreditItemViewBinding implements ViewBinding {
    
  /** O CardView raiz deste layout que serve como contêiner principal
   * para o item da lista de créditos. */
  @NonNull
  private final CardView rootView;

    /** O LinearLayout contêiner do item da lista. */
  @NonNull
  public final LinearLayout containerLayout;

    /** O ImageView que exibe o ícone do item. */
  @NonNull
  public final ImageView iconView;

    /** O TextView que mostra o título do item. */
  @NonNull
  public final TextView titleText;

    /** O TextView que exibe o subtítulo do item. */
  @NonNull
  public final TextView subtitleText;

    /** O TextView que mostra o valor do item. */
  @NonNull
  public final TextView amountText;

    /** O TextView de status do item. */
  @NonNull
  public final AppCompatTextView statusText;

    /** O TextView que exibe o horário do item. */
  @NonNull
  public final TextView timeText;

  /**
   * Takes views already located by bind(), so every argument must be non-null. The private
   * constructor keeps bind() as the only path that checks them.
   */
  private DailyCreditItemViewBinding(@NonNull CardView rootView, @NonNull LinearLayout containerLayout,
      @NonNull ImageView iconView, @NonNull TextView titleText, @NonNull TextView subtitleText,
      @NonNull TextView amountText, @NonNull AppCompatTextView statusText, @NonNull TextView timeText) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.iconView = iconView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.amountText = amountText;
    this.statusText = statusText;
    this.timeText = timeText;
  }

  /**
   * Returns the CardView root, the same view that was passed to bind() and then cast.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true, parent must be non-null. Inflation always passes false so that
   * bind() runs before the view is added manually.
   */
  @NonNull
  public static DailyCreditItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the view itself, while parent still supplies
    // the layout params.
    View root = inflater.inflate(R.layout.daily_credit_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child in a fixed order and throws on the first one that is missing. The
   * root must be a CardView, or the cast below fails.
   */
  @NonNull
  public static DailyCreditItemViewBinding bind(@NonNull View rootView) {
    // Holds the last ID that was looked up, so the error message can name the exact view that
    // failed.
    int id;
    // Any failed lookup breaks out of this block to the shared error path below. Reaching the
    // return means every view was found.
    missingId: {
      id = R.id.F0;
      LinearLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.h2;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.w2;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.C2;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.J2;
      TextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      id = R.id.S2;
      AppCompatTextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.T2;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      // The cast assumes the layout root is a CardView. A different root type throws
      // ClassCastException.
      return new DailyCreditItemViewBinding((CardView) rootView, containerLayout, iconView,
          titleText, subtitleText, amountText, statusText, timeText);
    }
    // Turns the numeric ID into its resource name so the exception message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
