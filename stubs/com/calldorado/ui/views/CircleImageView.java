// Stand-in for the caller-ID SDK's round image view (com.calldorado.ui.views.CircleImageView), which no registry
// serves: a plain image view that keeps its border and fill settings (drawn square).
package com.calldorado.ui.views;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

public class CircleImageView extends AppCompatImageView {
    private int borderWidth;
    private int borderColor;
    private boolean borderOverlay;

    public CircleImageView(Context context) {
        super(context);
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public void setBorderOverlay(boolean borderOverlay) {
        this.borderOverlay = borderOverlay;
    }

    public void setFillColor(int fillColor) {
        setBackgroundColor(fillColor);
    }
}
