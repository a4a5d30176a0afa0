/*
 * Collects a name and phone number in a dialog and adds the number to the block list unless the
 * database already has it. A new number is appended to the caller's list, stored through the
 * database helper with a timestamp, and the caller's list view gets a fresh adapter. Cancel, back
 * and a completed add all call BlockListView.hideDialogLayout before closing, so the screen behind
 * is restored however the dialog ends.
 */
package com.app.dashboardnew.callblocker.callblocking;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.autocallrecorder.R;
import com.app.dashboardnew.callblocker.Database.AppSQLiteOpenHelper;
import com.app.dashboardnew.callblocker.adaptor.BlockListContactAdaptor;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class CustomDialogEnterNumer extends Dialog {

    public Activity activity;
    private TextView cancelButton, addButton;
    private EditText nameField, numberField;
    private ListView listView;
    /**
     * This is the caller's own list, changed in place: a new entry is appended here before the
     * adapter is rebuilt, so the caller's list view shows it.
     */
    private List blockList;
    private AppSQLiteOpenHelper dbHelper;

    public CustomDialogEnterNumer(Activity activity, AppSQLiteOpenHelper dbHelper, ListView listView, List blockList) {
        super(activity);
        this.activity = activity;
        this.dbHelper = dbHelper;
        this.listView = listView;
        this.blockList = blockList;

    }

    /**
     * Back closes the dialog through super and then hides the block list's dialog layout, so it
     * ends the dialog the same way the cancel button does.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BlockListView.hideDialogLayout();
        System.out.println("00000.....11111");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.t);

        nameField = findViewById(R.id.a1);
        numberField = findViewById(R.id.b1);
        cancelButton = findViewById(R.id.n0);
        addButton = findViewById(R.id.M);

        // The keyboard is hidden through the button's window token before dismissing, so it does
        // not stay open over the screen behind.
        cancelButton.setOnClickListener(view -> {
             InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
             imm.hideSoftInputFromWindow(cancelButton.getWindowToken(), 0);

            BlockListView.hideDialogLayout();
            dismiss();
        });

        addButton.setOnClickListener(view -> {

             InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
             imm.hideSoftInputFromWindow(addButton.getWindowToken(), 0);

            String number = numberField.getText().toString();


            // Only the length is checked, so input made only of spaces still counts as a number.
            if (number.length() > 0) {
                String name = null;
                if (nameField.getText().length() <= 0) {
                    name = "Unknown";
                } else {
                    name = nameField.getText().toString();
                }

                // The database check comes before any change, so a number that is already there is
                // neither appended to the list nor inserted again.
                boolean isBlocked = AppSQLiteOpenHelper.isNumberBlocked(number, dbHelper);
                if (isBlocked == false) {
                    blockList.add(new BlockListItems(number, name));



                    Calendar c = Calendar.getInstance();
                    // The timestamp is day-first with 24-hour time, for example 14:07:09 in the
                    // time part.
                    String dateTime = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(c.getTime());

                    UserDetails userDetail = new UserDetails(name, number, dateTime);
                    // The three-argument UserDetails constructor also stores a copy of the number
                    // with its spaces removed.
                    dbHelper.insertContact(userDetail);

                    // A new adapter is built over the whole list instead of notifying the old one,
                    // and the empty-state layout is hidden once there is a row.
                    if (blockList.size() > 0) {
                        BlockListContactAdaptor adaptor = new BlockListContactAdaptor(activity, blockList);
                        listView.setAdapter(adaptor);

                        if (BlockListView.emptyLayout.getVisibility() == View.VISIBLE) {
                            BlockListView.emptyLayout.setVisibility(View.GONE);

                        }
                    }

                } else {
                    Toast.makeText(activity, "Contact Is Already Added", Toast.LENGTH_SHORT).show();

                }
                // A new number and a duplicate both close the dialog, but an empty number leaves
                // it open after the toast.
                BlockListView.hideDialogLayout();
                dismiss();

            } else {
                Toast.makeText(activity, "Please enter the number", Toast.LENGTH_SHORT).show();
            }

        });

    }


}
