package com.galrifen.callerid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galrifen.callerid.R;

/**
 * Binding for one backup file row, whose top view is a LinearLayout.
 */
public final class FileBackUpItemBinding implements ViewBinding {
  @NonNull
  private LinearLayout root;

  private FileBackUpItemBinding(@NonNull LinearLayout root) {
    this.root = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FileBackUpItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileBackUpItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout root itself comes back; it is added to the parent here when asked.
    View root = inflater.inflate(R.layout.file_back_up_item, parent, false);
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
  public static FileBackUpItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new FileBackUpItemBinding((LinearLayout) rootView);
  }
}
