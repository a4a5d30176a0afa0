/*
 * Shows the saved auto-delete numbers and routes the user to add, review or pick contacts. The
 * list is built from MyDataBaseContact rows turned into BlockListItems. This happens once when the
 * activity is created and again whenever the REFRESH_ACTION receiver fires; that receiver is
 * registered in onCreate and removed in onDestroy. Both paths feed showList, which chooses between
 * the list and the empty state. Tapping a row resolves a display name and opens the history screen
 * behind a credit check. The contact-picker flow (request codes 100 and 1001) adds a chosen phone
 * number after a confirmation dialog.
 */
package com.q4u.autodelete.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.q4u.autodelete.R;
import com.q4u.autodelete.activities.AddNumberActivity;
import com.q4u.autodelete.activities.BlockListHistory;
import com.q4u.autodelete.adapters.BlockListContactAdaptor;
import com.q4u.autodelete.database.MyDataBaseContact;
import com.q4u.autodelete.models.BlockListItems;
import com.q4u.autodelete.models.UserDetails;
import com.q4u.autodelete.utils.Utils;

import engine.app.adshandler.AHandler;
import engine.app.analytics.AppAnalyticsKt;
import engine.app.analytics.EngineAnalyticsConstant;
import engine.app.creditsystem.CreditSystemAdsEventUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BlockListView extends Fragment {
    /**
     * The action string under which the local refresh receiver is registered in onCreate.
     */
    public static String REFRESH_ACTION = "REFRESH_AUTO_LIST";
    /**
     * The number and name of the contact picked in onActivityResult. They are kept in fields so
     * the later dialog callback can read them.
     */
    private String lastNumber = null;
    private String lastName = null;
    private BlockListContactAdaptor adapter;
    private ListView listView;
    /**
     * The items currently shown. This list is also serialized to AddNumberActivity and passed to
     * Utils.addToAutoRemovalList.
     */
    private List blockedItems = null;
    private RelativeLayout listContainer;
    public LinearLayout emptyLayout;
    private LinearLayout addLayout;
    public LinearLayout loadingLayout;
    private MyDataBaseContact database;
    private List userDetails = null;
    /**
     * Rebuilds blockedItems from scratch on each refresh, so rows gone from the database also
     * vanish from the screen. showList then replaces the adapter.
     */
    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            blockedItems = new ArrayList();
            userDetails = new ArrayList();
            userDetails = database.getAllContacts();
            if (userDetails.size() > 0) {
                for (int i = 0; i < userDetails.size(); i++) {

                    // Each stored UserDetails becomes a BlockListItems with the same number and
                    // name, in getAllContacts order until showList reverses it.
                    blockedItems.add(new BlockListItems(((UserDetails) userDetails.get(i)).getNumber(), ((UserDetails) userDetails.get(i)).getName()));


                }
            }
            showList(false, blockedItems);
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.g, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getView();
        listView = view.findViewById(R.id.h);
        listContainer = view.findViewById(R.id.b);
        emptyLayout = view.findViewById(R.id.B);
        loadingLayout = view.findViewById(R.id.T);
        database = new MyDataBaseContact(getContext());
        TextView howItWork = view.findViewById(R.id.G);
        howItWork.setOnClickListener(v -> onHowItWorkClick(v));
        addLayout = view.findViewById(R.id.X);
        addLayout.setOnClickListener(v -> onAddClick(v));
        // Tapping the list area and tapping the add layout both open AddNumberActivity. The
        // current items travel under key "itemlist" inside the extra "bundle".
        listContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), AddNumberActivity.class);
                Bundle args = new Bundle();
                // The cast holds because blockedItems is only ever assigned a new ArrayList.
                args.putSerializable("itemlist", (Serializable) blockedItems);
                i.putExtra("bundle", args);
                startActivity(i);

            }
        });

        // The same rebuild the refresh receiver does, run once when the view is ready.
        blockedItems = new ArrayList();
        userDetails = new ArrayList();
        userDetails = database.getAllContacts();
        if (userDetails.size() > 0) {
            for (int i = 0; i < userDetails.size(); i++) {

                blockedItems.add(new BlockListItems(((UserDetails) userDetails.get(i)).getNumber(), ((UserDetails) userDetails.get(i)).getName()));


            }
        }
        showList(false, blockedItems);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any exception from the lookup or the credit flow is caught and printed, so a tap
                // does not crash the fragment.
                try {
                    // Perform action on click
                    String contactName = lookupContactName(adapter.getNumberAt(position));
                    if (contactName == null)
                        contactName = adapter.getNameAt(position);
                    String finalContactName = contactName;
                    String number = adapter.getNumberAt(position);
                    CreditSystemAdsEventUtils adsEventUtils = new CreditSystemAdsEventUtils(getActivity());
                    // The history screen opens only through onContinue; the deduction and billing
                    // callbacks are empty here.
                    adsEventUtils.handleCreditEvent(EngineAnalyticsConstant.Companion.getBlockHistoryFeature(),
                            EngineAnalyticsConstant.Companion.getRewardType(), "", 0, new CreditSystemAdsEventUtils.RewardedContinueCallback() {
                        @Override
                        public void onContinue() {
                            Intent intent = new Intent(getActivity(), BlockListHistory.class);
                            intent.putExtra("name", finalContactName);
                            intent.putExtra("number", number);
                            startActivity(intent);
                        }

                        @Override
                        public void onDeductionRequired(String currentRemaining) {


                        }

                        @Override
                        public void onBillingRequired() {


                        }

                    });


                } catch (Exception e) {

                    e.printStackTrace();

                }
            }

        });

    }

    private void onHowItWorkClick(View view) {
        showHowItWorkDialog(getContext());
    }

    private void onAddClick(View view) {
        Intent i = new Intent(getActivity(), AddNumberActivity.class);
        Bundle args = new Bundle();
        args.putSerializable("itemlist", (Serializable) blockedItems);
        i.putExtra("bundle", args);
        startActivity(i);

    }

    /**
     * Hides the loader, then shows the list if there is at least one item and the empty layout
     * otherwise; null counts as empty. The list is reversed in place, so blockedItems itself
     * changes order. With load true, everything except the loading layout is hidden afterwards,
     * but both callers here pass false.
     */
    private void showList(boolean load, List blockedRecord) {
        loadingLayout.setVisibility(View.GONE);
        if (blockedRecord != null && blockedRecord.size() > 0) {
            Collections.reverse(blockedRecord);
            emptyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            listContainer.setVisibility(View.VISIBLE);
            // A new adapter is built on every call. The item-click handler reads numbers and names
            // from whichever adapter is current.
            adapter = new BlockListContactAdaptor(getContext(), blockedRecord);
            listView.setAdapter(adapter);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            listContainer.setVisibility(View.GONE);
        }
        if (load) {
            emptyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            listContainer.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Queries the contacts provider's phone-number lookup and returns the display name of the
     * first match. It returns null when the query gives no cursor or no row. The number is
     * URI-encoded because it is appended as a path segment; for example, a leading "+" is escaped.
     */
    public String lookupContactName(String phoneNumber) {
        ContentResolver contentResolver = getActivity().getContentResolver();
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));

        String[] projection = new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME};
        Cursor cursor = contentResolver.query(uri, projection, null, null, null);
        String name = null; // Variable to store the name

        if (cursor == null) {
            return null;
        }
        if (cursor.moveToFirst()) {
            int nameIndex = cursor.getColumnIndexOrThrow(ContactsContract.PhoneLookup.DISPLAY_NAME);
            name = cursor.getString(nameIndex);
        }

        if (!cursor.isClosed()) {
            cursor.close();
        }

        return name;
    }

    /**
     * Logs an analytics event, then shows the explanation dialog. Only its negative button acts:
     * it logs a second event and opens the billing page, then dismisses the dialog.
     */
    public void showHowItWorkDialog(Context context) {
        AppAnalyticsKt.logEvent(context, "Auto_Delete_Upgrade_How_it_work");
        Utils.showSimpleDialog(context, new Utils.ADialogClicked() {
            @Override
            public void onPositive() {

            }

            @Override
            public void onNegative(Dialog dialog) {
                AppAnalyticsKt.logEvent(context, "Auto_Delete_Upgrade_How_it_work_Pro");
                AHandler.getInstance().showBillingPage(context, "false", "AutoDelete_HowItWork");
                dialog.dismiss();
            }

        }, EngineAnalyticsConstant.Companion.getHowItWorkSource());


    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // register a broadcast receiver to receive refresh broadcasts
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver,
                new IntentFilter(REFRESH_ACTION));

    }

    @Override
    public void onDestroy() {
        // Paired with the registration in onCreate; without it, the local broadcast manager would
        // keep the receiver after the fragment is gone.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

    @Override

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request 100 opens a picker limited to phone entries and waits for code 1001, but only
        // once the first result is granted. A denial or an empty result does nothing.
        switch (requestCode) {
            case 100:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                    startActivityForResult(intent, 1001);

                }
                break;
        }
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        System.out.println("BlockListView.onActivityRequestttcode...." + (reqCode == 1001 && resultCode == Activity.RESULT_OK) + "   " + reqCode + (Activity.RESULT_OK));

        // Only a successful pick under request 1001 is handled; every other result is ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (reqCode == 1001) {
                getActivity().getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null).moveToFirst();

                try {
                    // The picked URI points to a phone row, so the number and display-name columns
                    // are read from its first row.
                    Uri uri = data.getData();
                    Cursor c = getActivity().getContentResolver().query(uri, null, null, null, null);
                    if (c.moveToFirst()) {
                        int phoneIndex = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                        int nameIndex = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                        lastNumber = c.getString(phoneIndex);
                        lastName = c.getString(nameIndex);

                        Utils.showCustomDialog(getActivity(), new Utils.ADialogClicked() {
                            @Override
                            public void onPositive() {

                            }

                            @Override
                            public void onNegative(Dialog dialog) {
                                // An empty picked name is stored as "Unknown". The item is added
                                // through Utils.addToAutoRemovalList with blockedItems, and then
                                // the list update is broadcast.
                                Utils.addToAutoRemovalList(lastNumber, lastName.length() > 0 ? lastName : "Unknown", blockedItems, getActivity());
                                Utils.broadcastListUpdate(getActivity());
                                dialog.dismiss();
                            }

                        }, getActivity().getResources().getString(R.string.b), getActivity().getResources().getString(R.string.autodelete_add_message),
                                getActivity().getResources().getString(R.string.n), getActivity().getResources().getString(R.string.j), null, "BlockListViewPage");

                    } else {
                        // Shown when the picked URI's query returns no rows.
                        Toast.makeText(getActivity(), " Sorry!! unable to add, please enter name and numner for block call this contact ", Toast.LENGTH_SHORT).show();
                    }
                    c.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

}
