// Stand-in for the Simple-Mobile-Tools commons library's radio button (package com.smarttool.commons); not served by any registry.
package com.smarttool.commons.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

/** A radio button; the library's version only adds theme colours, which nothing here sets. */
public class MyCompatRadioButton extends AppCompatRadioButton {

    public MyCompatRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
