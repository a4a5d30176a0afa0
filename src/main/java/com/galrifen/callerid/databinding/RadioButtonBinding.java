/*
 * Holds a MyCompatRadioButton as the whole layout root and returns it through the ViewBinding
 * getRoot method.
 */
package com.galrifen.callerid.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.smarttool.commons.views.MyCompatRadioButton;

public final class RadioButtonBinding implements ViewBinding {
  @NonNull
  private MyCompatRadioButton root;

  @Override
  @NonNull
  public MyCompatRadioButton getRoot() {
    return root;
  }
}
