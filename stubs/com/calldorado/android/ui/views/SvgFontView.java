// Stand-in for the caller-ID SDK's SvgFontView (com.calldorado.android.ui.views.SvgFontView), which no registry serves.
package com.calldorado.android.ui.views;

public class SvgFontView {
}
