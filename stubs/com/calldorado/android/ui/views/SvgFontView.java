// Stand-in for the older caller-ID SDK version's icon-font view (com.calldorado.android.ui.views.SvgFontView), which no
// registry serves: a text view showing the icon's character (the SDK's icon font is not in the tree).
package com.calldorado.android.ui.views;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

public class SvgFontView extends AppCompatTextView {
    public SvgFontView(Context context) {
        super(context);
    }

    public void setIcon(String icon) {
        setText(icon);
    }
}
