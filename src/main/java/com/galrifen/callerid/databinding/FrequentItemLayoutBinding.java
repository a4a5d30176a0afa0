/*
 * Inflates an item layout whose root is a ConstraintLayout and binds four required children: two
 * circular images, a name text view and a content layout. inflate builds the tree and hands it to
 * bind. bind resolves each child by ID and fails with a NullPointerException naming the first one
 * absent.
 */
package com.galrifen.callerid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrifen.callerid.utils.CircleImageView;
import com.galrifen.callerid.R;

public final class FrequentItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final CircleImageView primaryImage;

  @NonNull
  public final CircleImageView secondaryImage;

  @NonNull
  public final TextView nameText;

  private FrequentItemLayoutBinding(@NonNull ConstraintLayout root,
      @NonNull RelativeLayout contentLayout, @NonNull CircleImageView primaryImage,
      @NonNull CircleImageView secondaryImage, @NonNull TextView nameText) {
    this.root = root;
    this.contentLayout = contentLayout;
    this.primaryImage = primaryImage;
    this.secondaryImage = secondaryImage;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Inflating with the parent but without attaching keeps the parent's layout params on the root;
   * the root is then added manually only when attachToParent is true.
   */
  @NonNull
  public static FrequentItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.W, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrequentItemLayoutBinding bind(@NonNull View rootView) {
    // Records the ID under lookup so the failure message after the block can name it.
    int id;
    // Each failed lookup breaks out of this block, bypassing the return; checks go A1, G1, H1, X3,
    // so the earliest missing one in that order is reported.
    missingId: {
      id = R.id.A1;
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

      id = R.id.X3;
      RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // Runs only once all four children were found; casting a root of another type throws
      // ClassCastException.
      return new FrequentItemLayoutBinding((ConstraintLayout) rootView, contentLayout, primaryImage,
          secondaryImage, nameText);
    }
    // The resource name gives a readable ID in the exception; an ID unknown to the resources
    // raises Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
