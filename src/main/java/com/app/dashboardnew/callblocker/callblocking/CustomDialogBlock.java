/*
 * Confirms blocking one contact by showing its name and number with save and cancel buttons. Save
 * hands the number, name, list view and shared list to BlockListView.addBlockedContact, which
 * checks for duplicates, stores the entry and refreshes the list; it then optionally pops the
 * fragment back stack. Every way out hides BlockListView's dialog layout, so the static members
 * set in BlockListView.onCreate must exist before this dialog is used.
 */
package com.app.dashboardnew.callblocker.callblocking;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.app.autocallrecorder.R;

import java.util.List;

public class CustomDialogBlock extends Dialog {
    public Activity activity;
    String contactName;
    String contactNumber;
    private TextView nameView;
    private TextView numberView;
    private TextView cancelButton;
    private TextView saveButton;
    private ListView listView;
    /**
     * The caller's own list, shared by reference, so the entry added on save is visible to the
     * caller.
     */
    private List blockedItems;
    /**
     * When true, saving also pops the activity's fragment back stack; BlockListView passes false.
     */
    private boolean popOnSave;
    private MediaPreferences preferences;

    public CustomDialogBlock(Activity activity , boolean popOnSave, String contactName, String contactNumber,
                             ListView l,
                             List blockedItems) {
        super(activity);
        this.activity = activity;
        this.popOnSave= popOnSave;
        this.contactName = contactName;
        this.contactNumber = contactNumber;
        this.listView = l;
        this.blockedItems = blockedItems;
    }

    /**
     * Closing with back must also hide the layout BlockListView shows behind this dialog.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        BlockListView.hideDialogLayout();
        System.out.println("00000.....3333");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.u);
        preferences = new MediaPreferences(activity);
        nameView = (TextView) findViewById(R.id.a1);
        numberView = (TextView) findViewById(R.id.b1);
        cancelButton = (TextView) findViewById(R.id.n0);
        saveButton = (TextView) findViewById(R.id.M);

        numberView.setText(contactNumber);
        nameView.setText(contactName);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel sets the delete flag in the preferences before closing.
                preferences.setDeleteEnabled(true);
                BlockListView.hideDialogLayout();
                dismiss();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A number already in the database is not added again; the user only sees a toast.
                BlockListView.addBlockedContact(contactNumber, contactName, listView,blockedItems,activity);
                if(popOnSave){
                  // Uses the platform fragment manager, matching the transaction BlockListView
                  // commits for ListRecent.
                  activity.getFragmentManager().popBackStack();

                }
                BlockListView.hideDialogLayout();
                dismiss();
            }
        });

    }
}
