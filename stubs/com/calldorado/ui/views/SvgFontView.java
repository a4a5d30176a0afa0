// Stand-in for the caller-ID SDK's icon-font view (com.calldorado.ui.views.SvgFontView), which no registry serves: a
// plain view of the given size and colour (the SDK's icon glyphs are not drawn).
package com.calldorado.ui.views;

import android.content.Context;
import android.view.View;

public class SvgFontView extends View {
    private int size;

    public SvgFontView(Context context, int fontResource) {
        super(context);
    }

    public void setColor(int color) {
        setBackgroundColor(color);
    }

    public void setSize(int size) {
        this.size = size;
        setMinimumWidth(size);
        setMinimumHeight(size);
    }
}
