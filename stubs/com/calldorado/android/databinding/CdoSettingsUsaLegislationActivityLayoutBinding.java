// Stand-in for the caller-ID SDK's generated binding of its US-state privacy screen
// (com.calldorado.android.databinding.CdoSettingsUsaLegislationActivityLayoutBinding; the binding runtime and the SDK
// are not served): the views of R.layout.cdo_settings_usa_legislation_activity_layout.
package com.calldorado.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.calldorado.android.R;

/**
 * A view missing from the layout leaves its field null here, whereas a generated binding throws
 * NullPointerException naming the missing view's id.
 */
public final class CdoSettingsUsaLegislationActivityLayoutBinding implements ViewBinding {
    private final View root;
    public final TextView headerTv;
    public final TextView bodyTitle;
    public final TextView bodyContent;
    public final SwitchCompat checkboxToggle;
    public final Button button;

    private CdoSettingsUsaLegislationActivityLayoutBinding(View root) {
        this.root = root;
        this.headerTv = root.findViewById(R.id.header_tv);
        this.bodyTitle = root.findViewById(R.id.body_title);
        this.bodyContent = root.findViewById(R.id.body_content);
        this.checkboxToggle = root.findViewById(R.id.checkbox_toggle);
        this.button = root.findViewById(R.id.button);
    }

    public static CdoSettingsUsaLegislationActivityLayoutBinding inflate(LayoutInflater inflater) {
        return new CdoSettingsUsaLegislationActivityLayoutBinding(
                inflater.inflate(R.layout.cdo_settings_usa_legislation_activity_layout, null, false));
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
