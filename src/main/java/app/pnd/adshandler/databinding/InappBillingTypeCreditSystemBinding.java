/*
 * Binds the credit-system billing layout to typed references for its root RelativeLayout and 39
 * child views, so callers reach each view through a field instead of looking it up again. The
 * one-argument inflate delegates to the three-argument inflate. That method inflates the layout
 * without attaching it, adds it to the parent if asked, and hands the root to bind. bind looks up
 * every child in a fixed order inside a labelled block, and the first null result breaks out to an
 * error path. The error path names the missing resource in a NullPointerException, so a binding is
 * only built when all 39 lookups succeed.
 */
package app.pnd.adshandler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.pnd.adshandler.R;

/** Classe de binding para o layout de cobrança in-app do sistema de créditos.
 * Esta classe fornece acesso direto aos componentes visuais do layout. */
public final class InappBillingTypeCreditSystemBinding implements ViewBinding {
    
  /** O RelativeLayout raiz que contém todos os outros elementos da tela de cobrança. */
  @NonNull
  private final RelativeLayout rootView;

    /** O LinearLayout do cabeçalho. */
  @NonNull
  public final LinearLayout headerLayout;

    /** O LinearLayoutCompat da barra superior. */
  @NonNull
  public final LinearLayoutCompat toolbarLayout;

    /** O TextView do título do cabeçalho. */
  @NonNull
  public final TextView headerTitleText;

    /** O LinearLayout do conteúdo da página. */
  @NonNull
  public final LinearLayout contentLayout;

    /** O TextView de mensagem. */
  @NonNull
  public final TextView messageText;

    /** O primeiro ícone. */
  @NonNull
  public final ImageView iconOne;

    /** O segundo ícone. */
  @NonNull
  public final ImageView iconTwo;

    /** O terceiro ícone. */
  @NonNull
  public final ImageView iconThree;

    /** O quarto ícone. */
  @NonNull
  public final ImageView iconFour;

    /** O quinto ícone. */
  @NonNull
  public final ImageView iconFive;

    /** A RecyclerView que exibe a lista de produtos. */
  @NonNull
  public final RecyclerView productList;

    /** O TextView que mostra o preço. */
  @NonNull
  public final TextView priceText;

    /** O Spinner de seleção de moeda. */
  @NonNull
  public final Spinner currencySpinner;

    /** O Spinner de seleção de período. */
  @NonNull
  public final Spinner periodSpinner;

    /** O RelativeLayout do primeiro plano. */
  @NonNull
  public final RelativeLayout planOne;

    /** O RelativeLayout do segundo plano. */
  @NonNull
  public final RelativeLayout planTwo;

    /** O RelativeLayout do terceiro plano. */
  @NonNull
  public final RelativeLayout planThree;

    /** O botão de compra. */
  @NonNull
  public final Button purchaseButton;

    /** O primeiro TextView de informação. */
  @NonNull
  public final TextView infoTextOne;

    /** O segundo TextView de informação. */
  @NonNull
  public final TextView infoTextTwo;

    /** O terceiro TextView de informação. */
  @NonNull
  public final TextView infoTextThree;

    /** O quarto TextView de informação. */
  @NonNull
  public final TextView infoTextFour;

    /** O quinto TextView de informação. */
  @NonNull
  public final TextView infoTextFive;

    /** O sexto TextView de informação. */
  @NonNull
  public final TextView infoTextSix;

    /** O sétimo TextView de informação. */
  @NonNull
  public final TextView infoTextSeven;

    /** O oitavo TextView de informação. */
  @NonNull
  public final TextView infoTextEight;

    /** O nono TextView de informação. */
  @NonNull
  public final TextView infoTextNine;

    /** O LinearLayout do rodapé. */
  @NonNull
  public final LinearLayout footerLayout;

    /** O primeiro TextView do rodapé. */
  @NonNull
  public final TextView footerTextOne;

    /** O segundo TextView do rodapé. */
  @NonNull
  public final TextView footerTextTwo;

    /** O terceiro TextView do rodapé. */
  @NonNull
  public final TextView footerTextThree;

    /** O quarto TextView do rodapé. */
  @NonNull
  public final TextView footerTextFour;

    /** O quinto TextView do rodapé. */
  @NonNull
  public final TextView footerTextFive;

    /** O sexto TextView do rodapé. */
  @NonNull
  public final TextView footerTextSix;

    /** O sétimo TextView do rodapé. */
  @NonNull
  public final TextView footerTextSeven;

    /** O oitavo TextView do rodapé. */
  @NonNull
  public final TextView footerTextEight;

    /** O nono TextView do rodapé. */
  @NonNull
  public final TextView footerTextNine;

    /** O décimo TextView do rodapé. */
  @NonNull
  public final TextView footerTextTen;

    /** O décimo primeiro TextView do rodapé. */
  @NonNull
  public final TextView footerTextEleven;

  /**
   * Private, so the only way to get an instance is through bind or inflate, which call it only
   * after every lookup has returned a non-null view. Parameter order must match the argument order
   * in bind's return statement exactly.
   */
  private InappBillingTypeCreditSystemBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout headerLayout, @NonNull LinearLayoutCompat toolbarLayout,
      @NonNull TextView headerTitleText, @NonNull LinearLayout contentLayout,
      @NonNull TextView messageText, @NonNull ImageView iconOne, @NonNull ImageView iconTwo,
      @NonNull ImageView iconThree, @NonNull ImageView iconFour, @NonNull ImageView iconFive,
      @NonNull RecyclerView productList, @NonNull TextView priceText,
      @NonNull Spinner currencySpinner, @NonNull Spinner periodSpinner,
      @NonNull RelativeLayout planOne, @NonNull RelativeLayout planTwo,
      @NonNull RelativeLayout planThree, @NonNull Button purchaseButton,
      @NonNull TextView infoTextOne, @NonNull TextView infoTextTwo,
      @NonNull TextView infoTextThree, @NonNull TextView infoTextFour,
      @NonNull TextView infoTextFive, @NonNull TextView infoTextSix,
      @NonNull TextView infoTextSeven, @NonNull TextView infoTextEight,
      @NonNull TextView infoTextNine, @NonNull LinearLayout footerLayout,
      @NonNull TextView footerTextOne, @NonNull TextView footerTextTwo,
      @NonNull TextView footerTextThree, @NonNull TextView footerTextFour,
      @NonNull TextView footerTextFive, @NonNull TextView footerTextSix,
      @NonNull TextView footerTextSeven, @NonNull TextView footerTextEight,
      @NonNull TextView footerTextNine, @NonNull TextView footerTextTen,
      @NonNull TextView footerTextEleven) {
    // The root is kept private and reached through getRoot, unlike the children, which are public
    // final fields that callers read directly.
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.toolbarLayout = toolbarLayout;
    this.headerTitleText = headerTitleText;
    this.contentLayout = contentLayout;
    this.messageText = messageText;
    this.iconOne = iconOne;
    this.iconTwo = iconTwo;
    this.iconThree = iconThree;
    this.iconFour = iconFour;
    this.iconFive = iconFive;
    this.productList = productList;
    this.priceText = priceText;
    this.currencySpinner = currencySpinner;
    this.periodSpinner = periodSpinner;
    this.planOne = planOne;
    this.planTwo = planTwo;
    this.planThree = planThree;
    this.purchaseButton = purchaseButton;
    // The nine information texts are stored in the order bind found them, which follows the lookup
    // sequence rather than anything about their position on screen.
    this.infoTextOne = infoTextOne;
    this.infoTextTwo = infoTextTwo;
    this.infoTextThree = infoTextThree;
    this.infoTextFour = infoTextFour;
    this.infoTextFive = infoTextFive;
    this.infoTextSix = infoTextSix;
    this.infoTextSeven = infoTextSeven;
    this.infoTextEight = infoTextEight;
    this.infoTextNine = infoTextNine;
    this.footerLayout = footerLayout;
    // The eleven footer texts are assigned just after footerLayout, mirroring the order they are
    // looked up in bind.
    this.footerTextOne = footerTextOne;
    this.footerTextTwo = footerTextTwo;
    this.footerTextThree = footerTextThree;
    this.footerTextFour = footerTextFour;
    this.footerTextFive = footerTextFive;
    this.footerTextSix = footerTextSix;
    this.footerTextSeven = footerTextSeven;
    this.footerTextEight = footerTextEight;
    this.footerTextNine = footerTextNine;
    this.footerTextTen = footerTextTen;
    this.footerTextEleven = footerTextEleven;
  }

  /**
   * Narrows the ViewBinding return type from View to RelativeLayout, so callers can use
   * RelativeLayout methods on the root without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same view that bind received and cast, so it is the hierarchy that the binding's
    // fields were found in.
    return rootView;
  }

  /**
   * Convenience form for content that will be attached later, for example passed to setContentView
   * or a dialog.
   */
  @NonNull
  public static InappBillingTypeCreditSystemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent with attachToParent false means the addView branch below is skipped,
    // so the returned root has no parent.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because parent.addView is then called on
   * it and would throw a NullPointerException.
   */
  @NonNull
  public static InappBillingTypeCreditSystemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes LayoutInflater return the layout's own root rather
    // than the parent, which bind needs for its RelativeLayout cast. The parent is still passed so
    // that layout parameters are generated from it.
    View root = inflater.inflate(R.layout.inapp_billing_type_credit_system, parent, false);
    if (attachToParent) {
      // The view joins the parent before bind runs, so if bind throws on a missing view, the
      // inflated hierarchy has already been added.
      parent.addView(root);
    }
    // The result holds references into the hierarchy just inflated; no lookup is repeated after
    // this point.
    return bind(root);
  }

  /**
   * Works on any existing hierarchy, not only one built by inflate. The root must be a
   * RelativeLayout, and that cast is only reached after all child lookups succeed.
   */
  @NonNull
  public static InappBillingTypeCreditSystemBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that, after a break, it still holds the id of the
    // lookup that failed, for the error message.
    int id;
    // Each break jumps past the return statement to the code after the block, so the constructor
    // only runs when no lookup failed.
    missingId: {
      // The id is assigned before each lookup, so the first missing view in this order is the one
      // reported. For example, if headerLayout is found but toolbarLayout is not, id holds the
      // second value at the break, and the message names that resource.
      id = R.id.h;
      // findChildViewById searches beneath rootView. The generic return is cast to the declared
      // type on assignment, so a view of a different class at this id fails with a
      // ClassCastException rather than a null.
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.w;
      LinearLayoutCompat toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.N;
      TextView headerTitleText = ViewBindings.findChildViewById(rootView, id);
      if (headerTitleText == null) {
        break missingId;
      }

      id = R.id.f0;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.g0;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.u0;
      ImageView iconOne = ViewBindings.findChildViewById(rootView, id);
      if (iconOne == null) {
        break missingId;
      }

      id = R.id.v0;
      ImageView iconTwo = ViewBindings.findChildViewById(rootView, id);
      if (iconTwo == null) {
        break missingId;
      }

      id = R.id.y0;
      ImageView iconThree = ViewBindings.findChildViewById(rootView, id);
      if (iconThree == null) {
        break missingId;
      }

      id = R.id.z0;
      ImageView iconFour = ViewBindings.findChildViewById(rootView, id);
      if (iconFour == null) {
        break missingId;
      }

      id = R.id.A0;
      ImageView iconFive = ViewBindings.findChildViewById(rootView, id);
      if (iconFive == null) {
        break missingId;
      }

      // The list is only located here; an adapter and layout manager are not set by this class and
      // must be supplied by the caller.
      id = R.id.M0;
      RecyclerView productList = ViewBindings.findChildViewById(rootView, id);
      if (productList == null) {
        break missingId;
      }

      id = R.id.O0;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      // Both spinners are bound without any entries; filling and listening to them is left to the
      // code that owns this binding.
      id = R.id.p1;
      Spinner currencySpinner = ViewBindings.findChildViewById(rootView, id);
      if (currencySpinner == null) {
        break missingId;
      }

      id = R.id.q1;
      Spinner periodSpinner = ViewBindings.findChildViewById(rootView, id);
      if (periodSpinner == null) {
        break missingId;
      }

      // The three plan containers are checked in sequence like every other view, so a layout
      // lacking only the third one still fails the whole bind.
      id = R.id.H1;
      RelativeLayout planOne = ViewBindings.findChildViewById(rootView, id);
      if (planOne == null) {
        break missingId;
      }

      id = R.id.M1;
      RelativeLayout planTwo = ViewBindings.findChildViewById(rootView, id);
      if (planTwo == null) {
        break missingId;
      }

      id = R.id.O1;
      RelativeLayout planThree = ViewBindings.findChildViewById(rootView, id);
      if (planThree == null) {
        break missingId;
      }

      // Only the reference is captured here; no click listener is set on the button by this class.
      id = R.id.b2;
      Button purchaseButton = ViewBindings.findChildViewById(rootView, id);
      if (purchaseButton == null) {
        break missingId;
      }

      id = R.id.s2;
      TextView infoTextOne = ViewBindings.findChildViewById(rootView, id);
      if (infoTextOne == null) {
        break missingId;
      }

      id = R.id.t2;
      TextView infoTextTwo = ViewBindings.findChildViewById(rootView, id);
      if (infoTextTwo == null) {
        break missingId;
      }

      id = R.id.u2;
      TextView infoTextThree = ViewBindings.findChildViewById(rootView, id);
      if (infoTextThree == null) {
        break missingId;
      }

      id = R.id.v2;
      TextView infoTextFour = ViewBindings.findChildViewById(rootView, id);
      if (infoTextFour == null) {
        break missingId;
      }

      id = R.id.y2;
      TextView infoTextFive = ViewBindings.findChildViewById(rootView, id);
      if (infoTextFive == null) {
        break missingId;
      }

      id = R.id.z2;
      TextView infoTextSix = ViewBindings.findChildViewById(rootView, id);
      if (infoTextSix == null) {
        break missingId;
      }

      id = R.id.A2;
      TextView infoTextSeven = ViewBindings.findChildViewById(rootView, id);
      if (infoTextSeven == null) {
        break missingId;
      }

      id = R.id.k2;
      TextView infoTextEight = ViewBindings.findChildViewById(rootView, id);
      if (infoTextEight == null) {
        break missingId;
      }

      id = R.id.G2;
      TextView infoTextNine = ViewBindings.findChildViewById(rootView, id);
      if (infoTextNine == null) {
        break missingId;
      }

      // The footer texts that follow are looked up from rootView, not from footerLayout, so bind
      // does not require them to be its children.
      id = R.id.H2;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.K2;
      TextView footerTextOne = ViewBindings.findChildViewById(rootView, id);
      if (footerTextOne == null) {
        break missingId;
      }

      id = R.id.O2;
      TextView footerTextTwo = ViewBindings.findChildViewById(rootView, id);
      if (footerTextTwo == null) {
        break missingId;
      }

      id = R.id.U2;
      TextView footerTextThree = ViewBindings.findChildViewById(rootView, id);
      if (footerTextThree == null) {
        break missingId;
      }

      id = R.id.V2;
      TextView footerTextFour = ViewBindings.findChildViewById(rootView, id);
      if (footerTextFour == null) {
        break missingId;
      }

      id = R.id.W2;
      TextView footerTextFive = ViewBindings.findChildViewById(rootView, id);
      if (footerTextFive == null) {
        break missingId;
      }

      id = R.id.X2;
      TextView footerTextSix = ViewBindings.findChildViewById(rootView, id);
      if (footerTextSix == null) {
        break missingId;
      }

      id = R.id.Y2;
      TextView footerTextSeven = ViewBindings.findChildViewById(rootView, id);
      if (footerTextSeven == null) {
        break missingId;
      }

      id = R.id.b3;
      TextView footerTextEight = ViewBindings.findChildViewById(rootView, id);
      if (footerTextEight == null) {
        break missingId;
      }

      id = R.id.c3;
      TextView footerTextNine = ViewBindings.findChildViewById(rootView, id);
      if (footerTextNine == null) {
        break missingId;
      }

      id = R.id.d3;
      TextView footerTextTen = ViewBindings.findChildViewById(rootView, id);
      if (footerTextTen == null) {
        break missingId;
      }

      // Last required lookup; once it passes, the block falls through to the return statement and
      // the error path is never reached.
      id = R.id.e3;
      TextView footerTextEleven = ViewBindings.findChildViewById(rootView, id);
      if (footerTextEleven == null) {
        break missingId;
      }

      // Many arguments share the type TextView, so swapping two of them would still compile but
      // bind the wrong fields; keep this order identical to the constructor's parameters.
      return new InappBillingTypeCreditSystemBinding((RelativeLayout) rootView, headerLayout,
          toolbarLayout, headerTitleText, contentLayout, messageText, iconOne, iconTwo, iconThree,
          iconFour, iconFive, productList, priceText, currencySpinner, periodSpinner, planOne,
          planTwo, planThree, purchaseButton, infoTextOne, infoTextTwo, infoTextThree, infoTextFour,
          infoTextFive, infoTextSix, infoTextSeven, infoTextEight, infoTextNine, footerLayout,
          footerTextOne, footerTextTwo, footerTextThree, footerTextFour, footerTextFive,
          footerTextSix, footerTextSeven, footerTextEight, footerTextNine, footerTextTen,
          footerTextEleven);
    }
    // getResourceName turns the stored integer id into its full package:type/entry name, making
    // the message readable. It throws Resources.NotFoundException if the id is unknown to these
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing with an exception rather than returning null means callers never receive a binding
    // with some fields left unset.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
