// Stand-in for the caller-ID SDK's SvgFontView (com.calldorado.ui.views.SvgFontView), which no registry serves.
package com.calldorado.ui.views;

public class SvgFontView {
}
