/*
 * Activity that adds nothing to the inherited permission-check screen; onCreate only calls the
 * superclass.
 */
package com.galrifen;

import android.os.Bundle;

import com.calldorado.permissions.PermissionCheckActivity;

public class PermissionActivity extends PermissionCheckActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
