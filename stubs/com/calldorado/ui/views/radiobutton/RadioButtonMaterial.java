// Stand-in for the caller-ID SDK's radio button view (com.calldorado.ui.views.radiobutton.RadioButtonMaterial), which
// no registry serves: a plain radio button.
package com.calldorado.ui.views.radiobutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class RadioButtonMaterial extends RadioButton {
    public RadioButtonMaterial(Context context) {
        super(context);
    }

    public RadioButtonMaterial(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
