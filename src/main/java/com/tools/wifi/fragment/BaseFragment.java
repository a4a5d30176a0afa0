/*
 * Base Fragment with shared helpers. It checks whether the system would show a permission
 * rationale, shows a two-button alert dialog whose clicks go to an ADialogClicked callback, and
 * shows a full-screen ad through AHandler. Each helper calls requireActivity, so it must run only
 * while the fragment is attached.
 */
package com.tools.wifi.fragment;

import android.app.Dialog;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import engine.app.adshandler.AHandler;

public abstract class BaseFragment extends Fragment {

    public interface ADialogClicked {
        void onNegative(DialogInterface dialog);
        void onPositive(DialogInterface dialog);
    }

    /**
     * Returns true as soon as one permission has shouldShowRequestPermissionRationale true.
     * Returns false for an empty array or when none of them do.
     */
    public boolean hasAnyPermission(String[] permissions) {
        boolean here = false;
        for(String permission : permissions) {
            here = ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(),permission);
            if(here) {
                return true;
            }
        }
        return here;
    }

    public void showDialog(String content, String positive, String negative, ADialogClicked adClicked) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setMessage(""+content);
        builder.setCancelable(true);
        builder.setPositiveButton(positive, (dialog, which) -> adClicked.onPositive(dialog));
        builder.setNegativeButton(negative, (dialog, which) -> adClicked.onNegative(dialog));
        // A back-press cancel runs an empty listener, so neither callback fires and the dialog
        // simply closes.
        builder.setOnCancelListener(dialog -> {});

        Dialog dialog = builder.create();
        try {
            dialog.setCanceledOnTouchOutside(false);

            // Showing is skipped while the activity is finishing; any exception thrown while
            // setting up or showing is caught and printed.
            if (!requireActivity().isFinishing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showInterstitialAd() {
        AHandler.getInstance().showFullAds(requireActivity(), false);
    }
}
