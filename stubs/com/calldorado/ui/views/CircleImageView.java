// Stand-in for the caller-ID SDK's CircleImageView (com.calldorado.ui.views.CircleImageView), which no registry serves.
package com.calldorado.ui.views;

public class CircleImageView {
}
