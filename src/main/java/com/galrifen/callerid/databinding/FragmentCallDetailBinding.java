package com.galrifen.callerid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galrifen.callerid.R;

/**
 * Binding for the call detail fragment, whose top view is a FrameLayout.
 */
public final class FragmentCallDetailBinding implements ViewBinding {
  @NonNull
  private FrameLayout root;

  private FragmentCallDetailBinding(@NonNull FrameLayout root) {
    this.root = root;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentCallDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCallDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout root itself comes back; it is added to the parent here when asked.
    View root = inflater.inflate(R.layout.fragment_call_detail, parent, false);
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
  public static FragmentCallDetailBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new FragmentCallDetailBinding((FrameLayout) rootView);
  }
}
