/*
 * Inflates an item layout and binds its RelativeLayout root plus seven required child views into
 * final fields that callers read directly. These are two circular images, two text views, a badge
 * image, an actions layout and a content layout. inflate builds the view tree and passes it to
 * bind. bind looks up each child by ID and stops at the first one it cannot find.
 */
package com.galrifen.callerid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrifen.callerid.utils.CircleImageView;
import com.galrifen.callerid.R;

public final class FrequentCallItemLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final AppCompatImageView badgeImage;

  @NonNull
  public final LinearLayoutCompat actionsLayout;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final CircleImageView primaryImage;

  @NonNull
  public final CircleImageView secondaryImage;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView numberText;

  private FrequentCallItemLayoutBinding(@NonNull RelativeLayout root,
      @NonNull AppCompatImageView badgeImage, @NonNull LinearLayoutCompat actionsLayout,
      @NonNull RelativeLayout contentLayout, @NonNull CircleImageView primaryImage,
      @NonNull CircleImageView secondaryImage, @NonNull TextView nameText,
      @NonNull TextView numberText) {
    this.root = root;
    this.badgeImage = badgeImage;
    this.actionsLayout = actionsLayout;
    this.contentLayout = contentLayout;
    this.primaryImage = primaryImage;
    this.secondaryImage = secondaryImage;
    this.nameText = nameText;
    this.numberText = numberText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  /**
   * The parent is passed to the inflater without attaching, so the root still gets layout params
   * from it; attachToParent true with a null parent throws NullPointerException at addView.
   */
  @NonNull
  public static FrequentCallItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.V, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrequentCallItemLayoutBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break id still names the view that was not found.
    int id;
    // Breaking out of this labeled block skips the constructor; lookups run in the order below, so
    // only the first absent ID is reported even when several are missing.
    missingId: {
      id = R.id.A1;
      // A null result, when no child view carries the ID, sends control to the error path below.
      CircleImageView primaryImage = ViewBindings.findChildViewById(rootView, id);
      if (primaryImage == null) {
        break missingId;
      }

      id = R.id.G1;
      CircleImageView secondaryImage = ViewBindings.findChildViewById(rootView, id);
      if (secondaryImage == null) {
        break missingId;
      }

      id = R.id.H1;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.I1;
      TextView numberText = ViewBindings.findChildViewById(rootView, id);
      if (numberText == null) {
        break missingId;
      }

      id = R.id.Z1;
      AppCompatImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = R.id.a3;
      LinearLayoutCompat actionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionsLayout == null) {
        break missingId;
      }

      id = R.id.X3;
      RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the cast throws ClassCastException if the
      // inflated root is not a RelativeLayout.
      return new FrequentCallItemLayoutBinding((RelativeLayout) rootView, badgeImage, actionsLayout,
          contentLayout, primaryImage, secondaryImage, nameText, numberText);
    }
    // getResourceName turns the numeric ID into its full resource name for the message, and throws
    // Resources.NotFoundException for an unknown ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
