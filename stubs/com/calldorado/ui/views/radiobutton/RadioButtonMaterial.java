// Stand-in for the caller-ID SDK's RadioButtonMaterial (com.calldorado.ui.views.radiobutton.RadioButtonMaterial), which no registry serves.
package com.calldorado.ui.views.radiobutton;

public class RadioButtonMaterial {
}
