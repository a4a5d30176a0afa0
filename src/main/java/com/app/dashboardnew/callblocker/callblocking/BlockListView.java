/*
 * Shows the stored block list, lets the user search it, add numbers to it and open a history
 * screen for one entry. onCreate loads every stored contact from AppSQLiteOpenHelper into
 * blockedItems, wraps them in a BlockListContactAdaptor, and wires the add button, the two search
 * fields and item clicks. Picking a contact runs through BlockedPrompt, a READ_CONTACTS request,
 * the system picker, onActivityResult and CustomDialogBlock, which calls the static
 * addBlockedContact. The static methods depend on the static database, emptyLayout and
 * dialogLayout that onCreate assigns, so they only work after this activity has been created.
 */
package com.app.dashboardnew.callblocker.callblocking;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.autocallrecorder.R;
import com.app.dashboardnew.callblocker.Database.AppSQLiteOpenHelper;
import com.app.dashboardnew.callblocker.adaptor.BlockListContactAdaptor;
import com.google.android.material.snackbar.Snackbar;

import engine.app.adshandler.AHandler;
import engine.app.analytics.EngineAnalyticsConstant;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BlockListView extends AppCompatActivity{


    /**
     * Chooses what onRequestPermissionsResult does once both phone permissions are granted: 1
     * picks a contact, 2 opens ListRecent, 3 opens the number entry dialog.
     */
    public int pendingAction;
    /**
     * Static so the static addBlockedContact can reach it; each onCreate replaces it with a new
     * helper.
     */
    private static AppSQLiteOpenHelper database;
    private LinearLayout adContainer;
    private ImageView addButton;
    private BlockListContactAdaptor adapter;
    /**
     * Every blocked entry, rebuilt from the database on each search keystroke; the dialogs receive
     * this same list and append to it.
     */
    private List blockedItems;
    /**
     * The list behind the adapter stored in the adapter field, either blockedItems or a filtered
     * copy, used to map a clicked position back to an entry.
     */
    private List shownItems;
    private MediaPreferences preferences;
    private ListView listView;
    private ImageView backButton;

    private ImageView searchIcon;
    private EditText searchEdit;
    /**
     * Static because addBlockedContact hides it after the first entry is added.
     */
    public static RelativeLayout emptyLayout;
    public static RelativeLayout noResultsLayout;
    public static boolean recentShown;

    private boolean recentLoaded;

    /**
     * The UserDetails rows from the most recent getAllContacts call, each converted into a
     * BlockListItems entry.
     */
    private List storedDetails = null;
    private AHandler adHandler;


    /**
     * Shown while CustomDialogBlock is open and hidden again through hideDialogLayout.
     */
    private static LinearLayout dialogLayout;

    /**
     * Number and name read from the picked contact row, later passed to CustomDialogBlock.
     */
    private String pendingNumber = null;
    private String pendingName = null;


    private static LinearLayout bannerLayout;
    private Handler handler;

    public static void addBlockedContact(String number, String name, ListView listView,List blockedItems,Activity activity)
    {

        // Duplicates are checked against the database, not the in-memory list, so an entry stored
        // earlier is rejected even if the list is stale.
        boolean inList = AppSQLiteOpenHelper.isNumberBlocked(number,database);
        // a number that is already in the block list is not added again
        if (!inList) {
            // The in-memory list is updated first, then the same entry is persisted below.
            blockedItems.add(new BlockListItems(number, name));

            Calendar current = Calendar.getInstance();
            // The stored timestamp uses day/month/year with 24-hour time, in the device's default
            // locale and time zone.
            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
           String datetime = df.format(current.getTime());
            UserDetails details = new UserDetails(name,number,datetime);
            database.insertContact(details);

            System.out.println("BlockListView.onActivityResult  "+database+"  "+number );

            if (blockedItems.size() >0)
            {
                // A fresh adapter is built over the whole list but not stored in the adapter
                // field, so the click handler sees a different adapter and falls back to
                // blockedItems for positions.
                listView.setAdapter(new BlockListContactAdaptor(activity, blockedItems));
                emptyLayout.setVisibility(View.GONE);
            }
        }
        else
        {
            Toast.makeText(activity, "Contact Is Already Added", Toast.LENGTH_SHORT).show();
        }



    }



    /**
     * With rationale, the request is deferred until the user taps Ok on an indefinite Snackbar;
     * otherwise it is made at once. Either way request code 100 routes the answer to case 100 in
     * onRequestPermissionsResult.
     */
    private void requestPermissionWithRationale(final String permission, String rationale) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            final Snackbar snackbar = Snackbar.make(findViewById(R.id.p), rationale, Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction("Ok", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityCompat.requestPermissions(BlockListView.this, new String[]{permission},
                            100);
                }
            });
            snackbar.show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, 100);
        }

    }


    private void pickContact() {
        // Without READ_CONTACTS nothing is launched here; the picker starts from
        // onRequestPermissionsResult after the grant.
        int hasPerm = ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.READ_CONTACTS");

        if (hasPerm != PackageManager.PERMISSION_GRANTED) {
            requestPermissionWithRationale(Manifest.permission.READ_CONTACTS, "Allows an application to read the user's contacts data.");


        } else {
            // Picking from phone data rows means the returned URI points at one number, whose
            // NUMBER and DISPLAY_NAME columns onActivityResult reads.
            Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
            startActivityForResult(contactPickerIntent, 1001);
        }
    }

    /**
     * Called from the dialogs as well as the dismiss listener; hiding an already hidden view has
     * no further effect.
     */
    public static void hideDialogLayout()
    {
        dialogLayout.setVisibility(View.GONE);
    }



    /**
     * length is the query length; an item is kept if either the name or the number contains the
     * lowercased query.
     */
    private void filterContacts(int length,String keyvalue){

        List filteredList = new ArrayList();
        // Matching is case-insensitive: the query is lowercased here and both fields of each item
        // are lowercased below.
        keyvalue = keyvalue.toLowerCase();

        for (BlockListItems item : (List<BlockListItems>) blockedItems) {

            // An item matches if its name or its number contains the query; for items
            // ("5551234","Ann") and ("5559876","Bob"), the query "an" keeps only Ann and "555"
            // keeps both. An empty query matches every item.
            if (item.getValue().toLowerCase().contains(keyvalue)||item.getKey().toLowerCase().contains(keyvalue)) {
                filteredList.add(item);
            }
        }

        // Any match replaces the shown list and hides both empty-state layouts.
        if (filteredList.size() != 0) {
            adapter = new BlockListContactAdaptor(BlockListView.this, filteredList);
            shownItems = filteredList;
            listView.setAdapter(adapter);
            noResultsLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
        }
        else if (blockedItems.size() == 0 &&  keyvalue.length()<=0){
            noResultsLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
        else if (blockedItems.size() > 0 &&  keyvalue.length()<=0){
            adapter = new BlockListContactAdaptor(BlockListView.this, blockedItems);
            shownItems = blockedItems;
            listView.setAdapter(adapter);
            noResultsLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
        }
        else if ( filteredList.size() == 0 && keyvalue.length() >0){
            adapter = new BlockListContactAdaptor(BlockListView.this, filteredList);
            shownItems = filteredList;
            listView.setAdapter(adapter);
            noResultsLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
        else
        {
            noResultsLayout.setVisibility(View.VISIBLE);
            if (emptyLayout.getVisibility() == View.VISIBLE){
                emptyLayout.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Yes runs the given listener; NO closes the whole activity, not just the dialog.
     */
    private void showConfirmDialog(String dialogText, DialogInterface.OnClickListener onPositiveClicked) {
        new AlertDialog.Builder(this)
                .setMessage(dialogText)
                .setPositiveButton("Yes", onPositiveClicked)
                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BlockListView.this.finish();
                    }
                })
                .create()
                .show();
    }



    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        System.out.println("BlockListView.onActivityRequestttcode...."+requestCode+"  "+resultCode);
        // Cancelled or failed picks return without any change.
        if (resultCode == RESULT_OK) {


            // Only the contact picker result (request code 1001) is handled here.
            if(requestCode == 1001){

                ContentResolver cr = getContentResolver();
                Cursor cur = cr
                        .query(ContactsContract.Contacts.CONTENT_URI, null, null,
                                null, null);

                cur.moveToFirst();



                try {

                    // getData() method will have the Content Uri of
                    // the selected contact
                    Uri uri = data.getData();
                    //Query the content uri
                    cur = getContentResolver().query(uri,
                            null, null, null, null);
                    // Column indexes are read before moving the cursor; a URI without these
                    // columns yields -1 and the read below throws into the catch block.
                    int phoneIndex = cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    int nameIndex = cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);

                    // An empty result shows the toast below instead of the confirmation dialog.
                    if (cur.moveToFirst()) {
                        pendingNumber = cur.getString(phoneIndex);
                        pendingName =cur.getString(nameIndex);
                        Dialog dialog;
                        // A picked contact with an empty display name is shown and saved as
                        // "Unknown".
                        dialog = new CustomDialogBlock(BlockListView.this, false, pendingName.length()>0? pendingName:"Unknown", pendingNumber,
                                        listView, blockedItems);

                        // The layout is shown before the dialog opens and hidden by the dismiss
                        // listener, so it disappears however the dialog closes.
                        dialogLayout.setVisibility(View.VISIBLE);
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                hideDialogLayout();
                            }
                        });

                        dialog.show();

                    }
                    else {


                        Toast.makeText(BlockListView.this, " Sorry!! unable to add, please enter name and numner for block this contact ", Toast.LENGTH_SHORT).show();

                    }
                    cur.close();

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }


        }

    }
    @Override
    public void onBackPressed() {

        super.onBackPressed();



            }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // set the content view
        setContentView(R.layout.s);
        //toolbar code start
        Toolbar toolbar = (Toolbar)findViewById(R.id.B4);
        toolbar.setTitle(getApplicationContext().getResources().getString(R.string.m));
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().w(true);

        // get a reference to each UI element of the layout
        listView = (ListView)findViewById(R.id.H);
        emptyLayout = (RelativeLayout)findViewById(R.id.O0);
        noResultsLayout =(RelativeLayout)findViewById(R.id.H2);
        noResultsLayout.setVisibility(View.GONE);
        adHandler =AHandler.getInstance();
        preferences = new MediaPreferences(this);
        // Assigning the static helper here is what lets the static addBlockedContact and the
        // dialogs write to the database.
        database = new AppSQLiteOpenHelper(this);
        adContainer = (LinearLayout) findViewById(R.id.i);

        // The ad handler supplies the banner view for this page and it is placed into adContainer.
        adContainer.addView(adHandler.getBannerView(BlockListView.this, EngineAnalyticsConstant.Companion.getBlockListPage()));
        bannerLayout =(LinearLayout) findViewById(R.id.L0);
        dialogLayout =  (LinearLayout)findViewById(R.id.G);
        // Hidden at start; it only becomes visible while a CustomDialogBlock is open.
        dialogLayout.setVisibility(View.GONE);
        recentLoaded = false;
        // initialize blockedItems
        blockedItems = new ArrayList();
        storedDetails = new ArrayList();
        // The empty list created just above is replaced by the rows read from the database.
        storedDetails = database.getAllContacts();
        recentShown = false;
        searchEdit =(EditText)findViewById(R.id.b4);
        searchIcon =(ImageView)findViewById(R.id.Y3);
        backButton = (ImageView)findViewById(R.id.K);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                BlockListView.this.finish();
            }
        });

        handler = new Handler();

        addButton = (ImageView) findViewById(R.id.P2);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Option 1 from BlockedPrompt starts the contact flow; option 2 opens the dialog
                // for typing a number.
                new BlockedPrompt(BlockListView.this, new BlockedPrompt.OnRecentCallCallBack() {
                    @Override
                    public void onOptionChosen(int position) {

                        if(position == 1){


                            pickContact();
                        }
                        else if(position == 2){
                           new CustomDialogEnterNumer(BlockListView.this, database,listView,blockedItems).show();
                        }
                    }
                }).show();


                               }

        });
        // With no stored rows no adapter is set and emptyLayout keeps the visibility it has in the
        // layout.
        if(storedDetails.size()>0)
        {
            for(int i =0;i<storedDetails.size();i++)
            {

                blockedItems.add(new BlockListItems(((UserDetails) storedDetails.get(i)).getNormalizedNumber(),((UserDetails) storedDetails.get(i)).getName()));
            }

            adapter = new BlockListContactAdaptor(BlockListView.this, blockedItems);
            shownItems = blockedItems;
            listView.setAdapter(adapter);
            emptyLayout.setVisibility(View.GONE);
        }

        // Tapping the search field clears its hint and shows the cursor; the TextWatcher below
        // puts the hint back when the text is emptied.
        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

          searchEdit.setHint("");
                searchEdit.setCursorVisible(true);

            }
        });



        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The list is reloaded from the database on every change so entries added through
                // the dialogs are included before filtering.
                blockedItems.clear();
                storedDetails = database.getAllContacts();

                for(int i =0;i<storedDetails.size();i++)
                {

                    blockedItems.add(new BlockListItems(((UserDetails) storedDetails.get(i)).getNormalizedNumber(),((UserDetails) storedDetails.get(i)).getName()));
                }
                int textlength = s.length();
                if (textlength<=0)

                {
                    searchEdit.setHint("Search");
                }

                // The filter always runs on the freshly reloaded list, so deleting characters
                // widens the results again.
                filterContacts(textlength,s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Shows the field, hides the soft keyboard and filters with whatever text the
                // field already holds.
                searchEdit.setVisibility(View.VISIBLE);
                searchEdit.setCursorVisible(true);
                searchEdit.performClick();
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchIcon.getWindowToken(), 0);
                int textlength = searchEdit.getText().length();
                filterContacts(textlength,searchEdit.getText().toString());
            }
        });



        // handle an item selection
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id){

                // A full-screen ad is requested before the history screen opens.
                adHandler.showFullAds(BlockListView.this, false);
               // The position indexes the list backing the adapter currently shown.
               List shown = listView.getAdapter() == adapter ? shownItems : blockedItems;
               String name = ((BlockListItems)shown.get(position)).getValue();
                String Number =((BlockListItems)shown.get(position)).getKey();

// The history screen receives the entry's name and number as extras.
Intent i = new Intent(BlockListView.this,BlockListHistory.class);
                i.putExtra("name",name);
                i.putExtra("number",Number);
                startActivity(i);

            }
        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.l, menu);

        MenuItem searchMenuItem = menu.findItem(R.id.b);
        SearchView searchView = (SearchView) searchMenuItem.getActionView();
        // The text field inside the action-bar SearchView is recolored and given the same
        // reload-and-filter watcher as searchEdit, so both fields drive filterContacts.
        EditText searchPlate = (EditText) searchView.findViewById(R.id.a4);
        searchPlate.setTextColor(Color.WHITE);
        searchPlate.setHintTextColor(getResources().getColor(R.color.k));

        searchPlate.setCursorVisible(true);

        ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(searchPlate,InputMethodManager.SHOW_IMPLICIT );

        searchPlate.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Same reload-from-database step as the other search field; the two fields share
                // blockedItems and storedDetails.
                blockedItems.clear();
                storedDetails = database.getAllContacts();

                for(int i =0;i<storedDetails.size();i++)
                {

                    blockedItems.add(new BlockListItems(((UserDetails) storedDetails.get(i)).getNormalizedNumber(),((UserDetails) storedDetails.get(i)).getName()));
                }
                int textlength = s.length();
                if (textlength<=0)

                {
                    searchPlate.setHint("Search");
                }

                filterContacts(textlength,s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id =  item.getItemId();
        // The toolbar's home button closes this screen; other items go to the default handling.
        if(id == android.R.id.home)
        {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Request code 1 is the pair READ_PHONE_STATE and CALL_PHONE, as re-requested below;
            // both results must be granted before pendingAction is acted on.
            case 1: {
                if (grantResults.length > 0) {
                    boolean isPermissionGranted1 = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean isPermissionGranted2 = grantResults[1] == PackageManager.PERMISSION_GRANTED;

                    if (isPermissionGranted1 && isPermissionGranted2) {
                        if (pendingAction == 1) {
                            pickContact();

                        }

                        else if (pendingAction == 2) {
                                adHandler.showFullAds(this, false);
                                recentShown = true;
                                preferences.setDeleteEnabled(true);

                                // ListRecent receives the shared list and list view, then replaces
                                // the fragment container and goes on the back stack so back
                                // returns here.
                                ListRecent dialog = new ListRecent();
                        dialog.setUp(BlockListView.this,blockedItems,listView);

                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                                transaction.replace(R.id.v0, dialog);

                                transaction.addToBackStack(null);
                                transaction.commit();


                        } else if (pendingAction == 3) {
                            adHandler.showFullAds(this, false);
                            new CustomDialogEnterNumer(this, database, listView, blockedItems).show();

                        }

                    } else {
                        // When the system still allows a rationale for either permission, a
                        // confirmation dialog offers to ask again; otherwise nothing more happens.
                        if (shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)
                                ||
                                shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)) {

                            showConfirmDialog(getResources().getString(R.string.N0), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // Re-asks with request code 1, so the answer comes back into
                                    // this same case.
                                    requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE}, 1);
                                }
                            });

                        }

                    }
                }
            }
            break;
            // Request code 100 is the READ_CONTACTS request; a denial or empty result does
            // nothing.
            case 100: {
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    break;
                }

                // After the grant the picker is started on contacts filtered to phone entries,
                // with the same request code 1001 that onActivityResult handles.
                Intent contactIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                contactIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(contactIntent, 1001);
                break;

            }
        }
    }



}
