/*
 * Dialog where the user enters a number prefix to block. It writes into the list, ListView and
 * database helper handed over by its creator. On OK, input of at least two characters is checked
 * against the database. If it is new, it is added to the list, saved as UserDetails with the
 * current time, and shown through a freshly built adapter. If it exists, only a toast appears.
 * Every path that closes the dialog calls BlockListView.onDialogClosed() first.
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

/**
 * Dialog for adding a "number that start with" entry to the block list; the caller hands it the
 * activity, dbHelper, blockListItems and blockListView it writes to.
 */
public class CustomDialogBeginWith extends Dialog {

    private EditText editText;
    private TextView text_cancel,text_ok;
    private List<BlockListItems> blockListItems;
    private AppSQLiteOpenHelper dbHelper;
    private android.widget.ListView blockListView;
    private String addnumber;
    public Activity activity;

    protected CustomDialogBeginWith() {
        super(null);
    }

    public CustomDialogBeginWith(Activity activity, List<BlockListItems> blockListItems, AppSQLiteOpenHelper dbHelper, ListView blockListView) {
        super(activity);
        this.activity = activity;
        this.blockListItems = blockListItems;
        this.dbHelper = dbHelper;
        this.blockListView = blockListView;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Tells the host view the dialog closed, so back press leaves it in the same state as
        // Cancel.
        BlockListView.onDialogClosed();
        System.out.println("00000.....222");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.u);

        editText = (EditText) findViewById(R.id.J0);
        text_cancel = (TextView) findViewById(R.id.b0);
        text_ok = (TextView) findViewById(R.id.G);

        text_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard tied to this button's window before the dialog goes
                // away.
                InputMethodManager inputManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(text_cancel.getWindowToken(), 0);
                BlockListView.onDialogClosed();
                dismiss();
            }
        });

        text_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(text_ok.getWindowToken(), 0);
                // The length check is on characters. One character shows the toast and the dialog
                // stays open; two or more proceed.
                if(editText.getText().length() >= 2) {
                    addnumber = editText.getText().toString();
                    // Queries the stored entries through the given helper, so an existing prefix
                    // is not saved a second time.
                    boolean rt = AppSQLiteOpenHelper.isNumberBlocked(addnumber, dbHelper);
                    if (!rt) {
                        // Adds the list entry and then the database row, both tagged "Number that
                        // start with".
                        blockListItems.add(new BlockListItems(addnumber, "Number that start with"));
                        Calendar c = Calendar.getInstance();
                        // Timestamp pattern: day/month/year, then 24-hour hours:minutes:seconds.
                        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                        String formattedDate = df.format(c.getTime());
                        UserDetails userDetails = new UserDetails("Number that start with", addnumber, formattedDate);
                        dbHelper.addUserDetails(userDetails);
                        // The list is non-empty after the add, so a new adapter is always set over
                        // the same shared list.
                        if (blockListItems.size() > 0) {
                            BlockListContactAdaptor blockListContactAdaptor = new BlockListContactAdaptor(activity, blockListItems);
                            blockListView.setAdapter(blockListContactAdaptor);
                            // The static empty view on BlockListView is hidden once an entry
                            // exists.
                            if(BlockListView.emptyView.getVisibility() == View.VISIBLE){
                                BlockListView.emptyView.setVisibility(View.GONE);
                            }
                        }
                    }else {
                        Toast.makeText(activity,"Contact Is Already Added",Toast.LENGTH_SHORT).show();
                    }

                    // Reached for both added and duplicate input. The host is notified and the
                    // dialog closed.
                    BlockListView.onDialogClosed();
                    dismiss();
                }
                else{
                    Toast.makeText(activity,"Please enter atleast two digit",Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

}
