package app.pnd.adshandler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import app.pnd.adshandler.R;

/** Classe de binding para o layout XML que exibe as opções de crédito diário.
 * Esta classe contém referências a todos os componentes visuais do layout,
 * permitindo acesso direto aos views sem a necessidade de findViewById. */
public final class DailyCreditLayoutBinding implements ViewBinding {
    
  /** O RelativeLayout raiz deste layout que contém todos os outros views. */
  @NonNull
  private final RelativeLayout rootView;

    /** O CardView superior. */
  @NonNull
  public final CardView topCard;

    /** O CardView inferior. */
  @NonNull
  public final CardView bottomCard;

    /** O TextView que exibe o título principal. */
  @NonNull
  public final TextView titleText;

    /** O ImageView que exibe o ícone à esquerda (primeira seção). */
  @NonNull
  public final ImageView iconLeft;

    /** O ImageView que exibe o ícone central (segunda seção). */
  @NonNull
  public final ImageView iconMiddle;

    /** O ImageView que exibe o ícone à direita (terceira seção). */
  @NonNull
  public final ImageView iconRight;

    /** A RecyclerView que exibe a lista de itens de créditos diários. */
  @NonNull
  public final RecyclerView itemList;

    /** O RelativeLayout que agrupa os elementos da primeira seção. */
  @NonNull
  public final RelativeLayout sectionOne;

    /** O RelativeLayout que agrupa os elementos da segunda seção. */
  @NonNull
  public final RelativeLayout sectionTwo;

    /** O RelativeLayout que agrupa os elementos da terceira seção. */
  @NonNull
  public final RelativeLayout sectionThree;

    /** O TextView que exibe o rótulo da primeira seção. */
  @NonNull
  public final TextView labelOne;

    /** O TextView que exibe o rótulo da segunda seção. */
  @NonNull
  public final TextView labelTwo;

    /** O TextView que exibe o rótulo da terceira seção. */
  @NonNull
  public final TextView labelThree;

    /** O ImageView do selo. */
  @NonNull
  public final ImageView badgeIcon;

    /** O LinearLayout do rodapé. */
  @NonNull
  public final LinearLayout footerLayout;

    /** O ViewPager2 de banners. */
  @NonNull
  public final ViewPager2 bannerPager;

  /**
   * All seventeen views must be non-null. Only bind() calls this after it has checked each of
   * them.
   */
  private DailyCreditLayoutBinding(@NonNull RelativeLayout rootView, @NonNull CardView topCard,
      @NonNull CardView bottomCard, @NonNull TextView titleText, @NonNull ImageView iconLeft,
      @NonNull ImageView iconMiddle, @NonNull ImageView iconRight, @NonNull RecyclerView itemList,
      @NonNull RelativeLayout sectionOne, @NonNull RelativeLayout sectionTwo,
      @NonNull RelativeLayout sectionThree, @NonNull TextView labelOne, @NonNull TextView labelTwo,
      @NonNull TextView labelThree, @NonNull ImageView badgeIcon, @NonNull LinearLayout footerLayout,
      @NonNull ViewPager2 bannerPager) {
    this.rootView = rootView;
    this.topCard = topCard;
    this.bottomCard = bottomCard;
    this.titleText = titleText;
    this.iconLeft = iconLeft;
    this.iconMiddle = iconMiddle;
    this.iconRight = iconRight;
    this.itemList = itemList;
    this.sectionOne = sectionOne;
    this.sectionTwo = sectionTwo;
    this.sectionThree = sectionThree;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.badgeIcon = badgeIcon;
    this.footerLayout = footerLayout;
    this.bannerPager = bannerPager;
  }

  /**
   * Returns the RelativeLayout root that was passed to bind().
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate a new view hierarchy from the specified xml resource. Throws
   * {@link NullPointerException} if {@code attachToParent} is true and {@code parent} is null.
   */
  @NonNull
  public static DailyCreditLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view here; it is attached manually below so that bind()
    // works on the detached view either way.
    View root = inflater.inflate(R.layout.daily_credit_layout, parent, false);
    // Calling addView on a null parent throws here, so callers that pass true must also supply a
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind an existing view hierarchy to the given layout. Throws
   * {@link NullPointerException} if a required view is missing.
   */
  @NonNull
  public static DailyCreditLayoutBinding bind(@NonNull View rootView) {
    // Checks the seventeen required children in declaration order. The first one missing decides
    // which ID appears in the error.
    int id;
    // Each null lookup leaves this block early. Only a complete set of views reaches the
    // constructor call.
    missingId: {
      id = R.id.x;
      CardView topCard = ViewBindings.findChildViewById(rootView, id);
      if (topCard == null) {
        break missingId;
      }

      id = R.id.D;
      CardView bottomCard = ViewBindings.findChildViewById(rootView, id);
      if (bottomCard == null) {
        break missingId;
      }

      id = R.id.W;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.s0;
      ImageView iconLeft = ViewBindings.findChildViewById(rootView, id);
      if (iconLeft == null) {
        break missingId;
      }

      id = R.id.t0;
      ImageView iconMiddle = ViewBindings.findChildViewById(rootView, id);
      if (iconMiddle == null) {
        break missingId;
      }

      id = R.id.u0;
      ImageView iconRight = ViewBindings.findChildViewById(rootView, id);
      if (iconRight == null) {
        break missingId;
      }

      id = R.id.y1;
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = R.id.J1;
      RelativeLayout sectionOne = ViewBindings.findChildViewById(rootView, id);
      if (sectionOne == null) {
        break missingId;
      }

      id = R.id.Q1;
      RelativeLayout sectionTwo = ViewBindings.findChildViewById(rootView, id);
      if (sectionTwo == null) {
        break missingId;
      }

      id = R.id.R1;
      RelativeLayout sectionThree = ViewBindings.findChildViewById(rootView, id);
      if (sectionThree == null) {
        break missingId;
      }

      id = R.id.r2;
      TextView labelOne = ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = R.id.x2;
      TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      id = R.id.F2;
      TextView labelThree = ViewBindings.findChildViewById(rootView, id);
      if (labelThree == null) {
        break missingId;
      }

      id = R.id.g3;
      ImageView badgeIcon = ViewBindings.findChildViewById(rootView, id);
      if (badgeIcon == null) {
        break missingId;
      }

      id = R.id.h3;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.j3;
      ViewPager2 bannerPager = ViewBindings.findChildViewById(rootView, id);
      if (bannerPager == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new DailyCreditLayoutBinding((RelativeLayout) rootView, topCard, bottomCard, titleText,
          iconLeft, iconMiddle, iconRight, itemList, sectionOne, sectionTwo, sectionThree, labelOne,
          labelTwo, labelThree, badgeIcon, footerLayout, bannerPager);
    }
    // getResourceName turns the failing ID into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflate a new view hierarchy from the specified xml resource without attaching it to a parent.
   */
  @NonNull
  public static DailyCreditLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching, so the result has no layout
    // params from a parent.
    return inflate(inflater, null, false);
  }
}
