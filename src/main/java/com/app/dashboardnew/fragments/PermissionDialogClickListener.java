/*
 * Button listener for a permission prompt. When canRequest is true it asks for the permissions
 * array through the fragment's requestPermissions. Otherwise it sets
 * AppOpenAdsHandler.canShowAppOpenAd to false and opens the system app-details settings screen for
 * this package. All three fields must be set before a click.
 */
package com.app.dashboardnew.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import engine.app.openads.AppOpenAdsHandler;

class PermissionDialogClickListener implements DialogInterface.OnClickListener {
    RecordedFragmentnew fragment;
    String[] permissions;
    boolean canRequest;

    @Override
    public void onClick(DialogInterface dialog, int which) {

        Log.d("TAG", "onClick2: ");
        if (canRequest) {
            Log.d("TAG", "onClick1: ");
            fragment.requestPermissions(permissions);
        } else {
            Log.d("TAG", "onClick3: ");
            AppOpenAdsHandler.canShowAppOpenAd = false;
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // Uri.fromParts builds package:<name>, which picks this app's page in the settings
            // screen.
            Uri uri = Uri.fromParts("package", fragment.getActivity().getPackageName(), null);
            intent.setData(uri);
            fragment.getActivity().startActivity(intent);
        }
    }
}
