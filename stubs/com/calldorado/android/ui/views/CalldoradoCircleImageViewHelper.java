// Stand-in for the caller-ID SDK's CalldoradoCircleImageViewHelper (com.calldorado.android.ui.views.CalldoradoCircleImageViewHelper), which no registry serves.
package com.calldorado.android.ui.views;

public class CalldoradoCircleImageViewHelper {
}
