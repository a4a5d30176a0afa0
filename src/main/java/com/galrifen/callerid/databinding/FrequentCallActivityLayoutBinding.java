package com.galrifen.callerid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galrifen.callerid.R;

/**
 * Binding for the frequent call activity layout, whose top view is a ConstraintLayout.
 */
public final class FrequentCallActivityLayoutBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout root;

  private FrequentCallActivityLayoutBinding(@NonNull ConstraintLayout root) {
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FrequentCallActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrequentCallActivityLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout root itself comes back; it is added to the parent here when asked.
    View root = inflater.inflate(R.layout.frequent_call_activity_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The layout binds no child views, so only the root is kept; a root of another type throws
   * ClassCastException.
   */
  @NonNull
  public static FrequentCallActivityLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new FrequentCallActivityLayoutBinding((ConstraintLayout) rootView);
  }
}
