package com.galrifen.callerid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galrifen.callerid.R;

/**
 * Binding for the third tutorial page, whose top view is a RelativeLayout.
 */
public final class FragmentTutorialThreeBinding implements ViewBinding {
  @NonNull
  private RelativeLayout root;

  private FragmentTutorialThreeBinding(@NonNull RelativeLayout root) {
    this.root = root;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentTutorialThreeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTutorialThreeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout root itself comes back; it is added to the parent here when asked.
    View root = inflater.inflate(R.layout.fragment_tutorial_three, parent, false);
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
  public static FragmentTutorialThreeBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new FragmentTutorialThreeBinding((RelativeLayout) rootView);
  }
}
