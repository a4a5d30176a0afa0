// Stand-in for the caller-ID SDK's generated binding of its US-state picker sheet
// (com.calldorado.android.databinding.CdoSettingsUsaLegislationBottomSheetLayoutBinding; the binding runtime and the
// SDK are not served): the views of R.layout.cdo_settings_usa_legislation_bottom_sheet_layout.
package com.calldorado.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.calldorado.android.R;

/**
 * A view missing from the layout leaves its field null here, whereas a generated binding throws
 * NullPointerException naming the missing view's id.
 */
public final class CdoSettingsUsaLegislationBottomSheetLayoutBinding implements ViewBinding {
    private final View root;
    public final TextView headerTitle;
    public final TextView headerTitleNoLegislation;
    public final RecyclerView cdoUsaLegislationRv;
    public final Button stateAcceptBtn;

    private CdoSettingsUsaLegislationBottomSheetLayoutBinding(View root) {
        this.root = root;
        this.headerTitle = root.findViewById(R.id.header_title);
        this.headerTitleNoLegislation = root.findViewById(R.id.header_title_no_legislation);
        this.cdoUsaLegislationRv = root.findViewById(R.id.cdo_usa_legislation_rv);
        this.stateAcceptBtn = root.findViewById(R.id.state_accept_btn);
    }

    public static CdoSettingsUsaLegislationBottomSheetLayoutBinding inflate(LayoutInflater inflater) {
        return new CdoSettingsUsaLegislationBottomSheetLayoutBinding(
                inflater.inflate(R.layout.cdo_settings_usa_legislation_bottom_sheet_layout, null, false));
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
