/*
 * A title-less dialog where the user types a phone number and an optional name, then adds it to
 * the block list in both the database and the caller's in-memory list and list view. The caller
 * supplies the activity, database helper, list view and backing list; the dialog changes that list
 * and rebinds that view instead of returning a result. Cancel, add and back all call
 * BlockListView.hideDialogContainer, so the screen behind the dialog is restored whichever way it
 * closes.
 */
package com.app.autocallrecorder.callblocker.callblocking;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.autocallrecorder.R;
import com.app.autocallrecorder.callblocker.Database.AppSQLiteOpenHelper;
import com.app.autocallrecorder.callblocker.adaptor.BlockListContactAdaptor;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class CustomDialogEnterNumer extends Dialog {

    public Activity activity;

    private AppSQLiteOpenHelper dbHelper;

    private ListView listView;

    /**
     * Shared with the caller: new entries are appended here, so the caller's list shows the
     * addition without a reload.
     */
    private List<BlockListItems> blockList;

    public CustomDialogEnterNumer(Activity activity, AppSQLiteOpenHelper databaseHelper, ListView listView, List<BlockListItems> blockList) {
        super(activity);
        this.activity = activity;
        dbHelper = databaseHelper;
        this.listView = listView;
        this.blockList = blockList;

    }

    private EditText nameInput, numberInput;
    private TextView cancelButton, addButton;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back closes the dialog without running either click handler, so the container has to be
        // hidden here as well.
        BlockListView.hideDialogContainer();



        System.out.println("00000.....11111");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.t);
        nameInput = (EditText) findViewById(R.id.a1);
        numberInput = (EditText) findViewById(R.id.b1);
        cancelButton = (TextView) findViewById(R.id.n0);
        addButton = (TextView) findViewById(R.id.M);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                // The keyboard is hidden before dismissing so it does not stay open over the
                // activity.
                imm.hideSoftInputFromWindow(cancelButton.getWindowToken(), 0);
                BlockListView.hideDialogContainer();
                dismiss();
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(addButton.getWindowToken(), 0);
                String number = numberInput.getText().toString();

                // An empty number shows a toast and returns without dismissing, so the user can
                // keep typing.
                if (number.length() <= 0) {
                    Toast.makeText(activity, "Please enter the number", Toast.LENGTH_SHORT).show();
                    return;
                }
                String name = "";
                if (nameInput.getText().length() <= 0) {
                    name = "Unknown";
                } else {
                    name = nameInput.getText().toString();
                }
                // The duplicate check queries the database, not blockList; an already-blocked
                // number only gets a toast, and the dialog still closes below.
                boolean isAlreadyBlocked = AppSQLiteOpenHelper.isNumberBlocked(number, dbHelper);
                if (!isAlreadyBlocked) {

                    blockList.add(new BlockListItems(number, name));

                    Calendar c = Calendar.getInstance();
                    // The timestamp is stored as text, day/month/year then 24-hour time, in the
                    // device's default locale and time zone.
                    SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                    String formattedDate = df.format(c.getTime());
                    UserDetails userDetails = new UserDetails(name, number, formattedDate);
                    // UserDetails' three-argument constructor derives the normalized number by
                    // stripping spaces from the typed number.
                    dbHelper.addContact(userDetails);

                    if (blockList.size() > 0) {
                        // A new adapter over the whole list replaces the old one, and the
                        // empty-list placeholder is hidden because the list now has at least one
                        // row.
                        BlockListContactAdaptor contactAdaptor = new BlockListContactAdaptor(activity, blockList);

                        listView.setAdapter(contactAdaptor);
                        if (BlockListView.showWhenListEmpty.getVisibility() == View.VISIBLE) {
                            BlockListView.showWhenListEmpty.setVisibility(View.GONE);
                        }
                    }
                } else {
                    Toast.makeText(activity, "Contact Is Already Added", Toast.LENGTH_SHORT).show();
                }
                BlockListView.hideDialogContainer();
                dismiss();


            }
        });
    }
}
