/*
 * Manages the blocked-numbers screen: it loads stored blocks from the database into a shared list
 * of number and name items, shows them in a ListView, filters them from two search fields and
 * opens a history screen for a tapped entry. New blocks come from a choice prompt, either through
 * the system contact picker and a confirm dialog or through an enter-number dialog. Both dialogs
 * receive the same list and ListView and call back into the static addBlockedContact, which writes
 * to the database and refreshes the list. Several views and the database helper are held in static
 * fields, so the static helpers only work after onCreate has run.
 */
package com.app.autocallrecorder.callblocker.callblocking;

import android.Manifest;
import android.app.Activity;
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
import com.app.autocallrecorder.callblocker.Database.AppSQLiteOpenHelper;
import com.app.autocallrecorder.callblocker.adaptor.BlockListContactAdaptor;
import com.google.android.material.snackbar.Snackbar;

import engine.app.adshandler.AHandler;
import engine.app.analytics.AppAnalyticsKt;
import engine.app.analytics.EngineAnalyticsConstant;
import engine.app.server.v2.Slave;
import engine.app.serviceprovider.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class BlockListView extends AppCompatActivity {

    /**
     * Chooses what happens once both phone permissions are granted under request code 1: 1 opens
     * the contact picker, 2 opens the recent-calls fragment and 3 opens the enter-number dialog;
     * it is never assigned in this class.
     */
    public int permissionOption;
    /**
     * Reset to false in each onCreate and set to true only when the recent-calls fragment is
     * opened.
     */
    public static boolean isVisible;
    private boolean isListOpen;
    private String number;
    private String name;
    /**
     * Holds every stored block as BlockListItems, with the number as key and the name as value.
     * The same list object is passed to the dialogs and the fragment, which add to it through
     * addBlockedContact, so the search watchers clear it in place instead of replacing it.
     */
    private List blockedItems;
    private ListView listContacts;
    private LinearLayout adContainer;
    private EditText searchTextBox;
    private BlockListContactAdaptor adaptor;
    private MediaPreferences preferences;
    private ImageView enterNumberContact;
    private ImageView backButton;
    /**
     * Static so that addBlockedContact can hide the empty placeholder without an activity
     * instance; it points at the view of the most recently created BlockListView.
     */
    public static RelativeLayout showWhenListEmpty;
    public static RelativeLayout showWhenSearchNotMatch;
    Handler sHandler;
    private static LinearLayout contentLayout;
    private static LinearLayout dialogContainer;
    private ImageView resetSearch;
    /**
     * Static so that addBlockedContact and the dialogs can reach it; it is valid only after
     * onCreate has created it.
     */
    private static AppSQLiteOpenHelper database;
    private List storedBlocks;
    /**
     * The list behind the adapter that filterContactsFor set most recently; it is null until the
     * first filter runs, and item clicks read from it.
     */
    private List shownItems;
    AHandler appDevHandler;

    public BlockListView() {
        number = null;
        name = null;
        blockedItems = null;
        storedBlocks = null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getApplicationContext().getResources().getString(R.string.block_list_title));
        toolbar.setTitleTextColor(0xffffffff);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        listContacts = findViewById(R.id.list_contacts);
        showWhenListEmpty = findViewById(R.id.show_when_list_empty);
        showWhenSearchNotMatch = findViewById(R.id.show_when_search_not_match);
        showWhenSearchNotMatch.setVisibility(View.GONE);
        appDevHandler = AHandler.getInstance();
        preferences = new MediaPreferences(this);
        database = new AppSQLiteOpenHelper(this);
        adContainer = findViewById(R.id.ad_container);
        // A banner is added only when the network is up and the user is not ad-free; otherwise the
        // container is hidden.
        if (!Utils.isNetworkAvailable(this) || Slave.isAdFree(this)) {
            adContainer.setVisibility(View.GONE);
        } else {
            adContainer.setVisibility(View.VISIBLE);
            adContainer.addView(appDevHandler.getBannerView(this, EngineAnalyticsConstant.Companion.getBlockListPage()));
        }
        contentLayout = findViewById(R.id.content_layout);
        dialogContainer = findViewById(R.id.dialog_container);
        dialogContainer.setVisibility(View.GONE);
        isListOpen = false;
        blockedItems = new ArrayList();
        // This empty list is replaced straight away by the database result on the next line.
        storedBlocks = new ArrayList();
        storedBlocks = database.getAllContacts();
        isVisible = false;
        searchTextBox = findViewById(R.id.search_text_box);
        resetSearch = findViewById(R.id.reset_search);
        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        sHandler = new Handler();
        enterNumberContact = findViewById(R.id.enter_number_contact);
        enterNumberContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The prompt reports 1 for picking from contacts and 2 for typing a number.
                new BlockedPrompt(BlockListView.this, new BlockedPrompt.OnRecentCallCallBack() {
                    @Override
                    public void onOptionChosen(int itemValue) {
                        if (itemValue == 1) {
                            AppAnalyticsKt.logEvent(view.getContext(), "CallBlockTypeContact", "AN_BlocK_Contact_In_CallBlocker");
                            appDevHandler.showFullAds(BlockListView.this, false);
                            openContactPicker();
                        } else if (itemValue == 2) {
                            AppAnalyticsKt.logEvent(view.getContext(), "CallBlockTypeEnterNumber", "BlocK_EnterNumber_In_CallBlocker");
                            appDevHandler.showFullAds(BlockListView.this, false);
                            // The dialog receives the shared list and the ListView so that a saved
                            // number shows up without reloading.
                            CustomDialogEnterNumer enterNumberDialog = new CustomDialogEnterNumer(BlockListView.this, database, listContacts, blockedItems);
                            enterNumberDialog.show();
                        }
                    }
                }).show();
            }
        });
        // With no stored blocks, no adapter is set and the empty-list placeholder keeps whatever
        // visibility the layout gives it.
        if (storedBlocks.size() > 0) {
            for (int i = 0; i < storedBlocks.size(); i++) {
                blockedItems.add(new BlockListItems(((UserDetails) storedBlocks.get(i)).getNormalizedNumber(), ((UserDetails) storedBlocks.get(i)).getName()));
            }
            adaptor = new BlockListContactAdaptor(this, blockedItems);
            listContacts.setAdapter(adaptor);
            showWhenListEmpty.setVisibility(View.GONE);
        }
        searchTextBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchTextBox.setHint("");
                searchTextBox.setCursorVisible(true);
            }
        });
        searchTextBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int before) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The items are rebuilt from the database on every keystroke, so the filter always
                // starts from the full stored set. Deleting characters therefore widens the
                // results again instead of narrowing an earlier result.
                blockedItems.clear();
                storedBlocks = database.getAllContacts();
                for (int i = 0; i < storedBlocks.size(); i++) {
                    blockedItems.add(new BlockListItems(((UserDetails) storedBlocks.get(i)).getNormalizedNumber(), ((UserDetails) storedBlocks.get(i)).getName()));
                }
                int j = charSequence.length();
                // An emptied box gets its hint back, which the click listener had cleared.
                if (j <= 0)
                    searchTextBox.setHint("Search");
                filterContactsFor(j, charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        resetSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchTextBox.setVisibility(View.VISIBLE);
                searchTextBox.setCursorVisible(true);
                searchTextBox.performClick();
                InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                keyboard.hideSoftInputFromWindow(resetSearch.getWindowToken(), 0);
                // Unlike the watchers, this re-filters the current blockedItems with the box's
                // text without reloading from the database.
                int j = searchTextBox.getText().length();

                filterContactsFor(j, searchTextBox.getText().toString());
            }
        });
        listContacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                appDevHandler.showFullAds(BlockListView.this, false);
                // The position indexes the list shown by the current adapter, which after a
                // search is the filtered list.
                List rows = (adapterView.getAdapter() == adaptor && shownItems != null) ? shownItems : blockedItems;
                // Items store the name as value and the number as key.
                String name = ((BlockListItems) rows.get(position)).getValue();
                String number = ((BlockListItems) rows.get(position)).getKey();
                Intent activityDetail = new Intent(BlockListView.this, BlockListHistory.class);
                activityDetail.putExtra("name", name);
                activityDetail.putExtra("number", number);
                startActivity(activityDetail);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchMenuItem.getActionView();
        // search_src_text is the id of the SearchView's inner text field, which is styled here
        // directly.
        EditText searchEditText = searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(Color.WHITE);
        searchEditText.setHintTextColor(getResources().getColor(R.color.search_hint));
        searchEditText.setCursorVisible(true);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // This mirrors the layout's search box, and both feed the same shared blockedItems
                // to filterContactsFor. Whichever field changed last decides what the list shows.
                blockedItems.clear();
                storedBlocks = database.getAllContacts();
                for (int i = 0; i < storedBlocks.size(); i++) {
                    blockedItems.add(new BlockListItems(((UserDetails) storedBlocks.get(i)).getNormalizedNumber(), ((UserDetails) storedBlocks.get(i)).getName()));
                }
                int j = charSequence.length();
                if (j <= 0)
                    searchEditText.setHint("Search");
                filterContactsFor(j, charSequence.toString());
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * When a rationale is due, the request waits until the user taps "Ok" on an indefinite
     * snackbar. Either way, the request uses code 100, which onRequestPermissionsResult turns into
     * a picker launch.
     */
    private void requestReadContactsPermission(final String permission, String rationale) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            Snackbar.make(findViewById(R.id.root_layout), rationale, Snackbar.LENGTH_INDEFINITE).setAction("Ok", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityCompat.requestPermissions(BlockListView.this, new String[]{permission}, 100);
                }
            }).show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, 100);
        }
    }

    private void openContactPicker() {
        int permissionCheck = ContextCompat.checkSelfPermission(
                getApplicationContext(), Manifest.permission.READ_CONTACTS);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            requestReadContactsPermission(Manifest.permission.READ_CONTACTS, "Allows an application to read the user's contacts data.");
        } else {
            // Picking from the Phone data URI returns a phone row, so onActivityResult can read
            // the NUMBER column from it. The result comes back under code 1001.
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
            startActivityForResult(intent, 1001);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        System.out.println("BlockListView.onActivityRequestttcode...." + requestCode + "  " + resultCode);
        // Both picker launches, here and under permission code 100, use 1001, so they share this
        // handling.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            ContentResolver cr = getContentResolver();
            Cursor cursorContacts = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
            cursorContacts.moveToFirst();
            try {
                CustomDialogBlock blockDialog;
                Uri uri = intent.getData();
                ContentResolver contentResolver = getContentResolver();
                Cursor contactsCursor = contentResolver.query(uri, null, null, null, null);
                // A picked row that yields no data shows a toast, and no dialog opens.
                if (contactsCursor.moveToFirst()) {
                    int numberIndex = contactsCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    int nameIndex = contactsCursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
                    number = contactsCursor.getString(numberIndex);
                    name = contactsCursor.getString(nameIndex);
                    // An empty display name is shown and stored as "Unknown".
                    String userName = "Unknown";
                    if (name.length() > 0) {
                        userName = name;
                    }
                    blockDialog = new CustomDialogBlock(BlockListView.this, false, userName, number, listContacts, blockedItems);
                    // The container stays visible while the confirm dialog is open;
                    // CustomDialogBlock hides it again on save, cancel or back.
                    dialogContainer.setVisibility(View.VISIBLE);
                    blockDialog.show();
                } else {
                    Toast.makeText(this, " Sorry!! unable to add, please enter name and numner for block this contact ", Toast.LENGTH_SHORT).show();
                }
                contactsCursor.close();
            } catch (Exception exception) {
                // Any exception during the lookup or the dialog setup is printed, and nothing is
                // added.
                exception.printStackTrace();
            }
        }
    }

    /**
     * Keeps items whose name or number contains the text, ignoring case. For example, "12345"
     * matches an entry named "Bob" when its number contains it.
     */
    private void filterContactsFor(int textLength, String text) {
        // Builds a new filtered list and points the ListView at a matching adapter. It also sets
        // shownItems and chooses between the empty-list placeholder and the no-match message.
        List filteredList = new ArrayList();
        filteredList.clear();
        String str2 = text.toLowerCase();
        for (Iterator localIterator = blockedItems.iterator();
             localIterator.hasNext();
             ) {
            BlockListItems localContactItem = ((BlockListItems) localIterator.next());
            // A name match only counts when the text is no longer than the name; a number match
            // counts at any length. For example, "bo" against "Bob" with number 12345 gives 2 <=
            // 3, and "bob" contains "bo", so the item is kept. An empty text is contained in every
            // string, so every item is kept.
            if (((textLength <= (localContactItem.getValue()).length())
                    && ((localContactItem.getValue()).toLowerCase()).contains(str2))
                    || ((localContactItem.getKey()).toLowerCase()).contains(str2)
            ) {
                filteredList.add(localContactItem);
            }
        }
        // The branches are tried in order. First, any match replaces the adapter. Next, an empty
        // list with empty text shows the empty placeholder. Otherwise, a non-empty text with no
        // match installs an empty adapter and the no-match message.
        if (filteredList.size() != 0) {
            adaptor = new BlockListContactAdaptor(this, filteredList);
            shownItems = filteredList;
            listContacts.setAdapter(this.adaptor);
            showWhenSearchNotMatch.setVisibility(View.GONE);
            showWhenListEmpty.setVisibility(View.GONE);
        } else if ((blockedItems.size() == 0) && ((str2).length() <= 0)) {
            showWhenSearchNotMatch.setVisibility(View.GONE);
            showWhenListEmpty.setVisibility(View.VISIBLE);
        } else if ((blockedItems.size() > 0) && ((str2).length() <= 0)) {
            adaptor = new BlockListContactAdaptor(this, blockedItems);
            shownItems = blockedItems;
            listContacts.setAdapter(this.adaptor);
            showWhenSearchNotMatch.setVisibility(View.GONE);
            showWhenListEmpty.setVisibility(View.GONE);
        } else if ((filteredList.size() == 0) && ((str2).length() > 0)) {
            adaptor = new BlockListContactAdaptor(this, filteredList);
            shownItems = filteredList;
            listContacts.setAdapter(adaptor);
            showWhenSearchNotMatch.setVisibility(View.VISIBLE);
            showWhenListEmpty.setVisibility(View.GONE);
        } else {
            showWhenSearchNotMatch.setVisibility(View.VISIBLE);
            if (showWhenListEmpty.getVisibility() == View.VISIBLE) {
                showWhenListEmpty.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Adds a number only if the database does not already hold it. The item is appended to the
     * caller's list and stored with a timestamp, and the ListView gets a fresh adapter over that
     * list. A duplicate only shows a toast.
     */
    public static void addBlockedContact(String number, String name, ListView listContacts, List items, Activity activity) {
        boolean alreadyBlocked = AppSQLiteOpenHelper.isNumberBlocked(number, database);
        if (!alreadyBlocked) {
            items.add(new BlockListItems(number, name));
            Calendar calander = Calendar.getInstance();
            // The stored date uses day/month/year with 24-hour time, taken from the device clock
            // and the default locale.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            String date = simpleDateFormat.format(calander.getTime());
            UserDetails userDetails = new UserDetails(name, number, date);
            database.addContact(userDetails);
            System.out.println("BlockListView.onActivityResult  " + database + "  " + number);
            // The new adapter shows the whole list, which drops any filter on screen. Because it
            // is not the adaptor field, later item clicks resolve positions against blockedItems.
            if (items.size() > 0) {
                BlockListContactAdaptor localBlockListContactAdaptor = new BlockListContactAdaptor(activity, items);
                listContacts.setAdapter(localBlockListContactAdaptor);
                showWhenListEmpty.setVisibility(View.GONE);
            }
        } else
            Toast.makeText(activity, "Contact Is Already Added", Toast.LENGTH_SHORT).show();
    }

    /**
     * Called by CustomDialogBlock; it relies on onCreate having set the static container.
     */
    public static void hideDialogContainer() {
        dialogContainer.setVisibility(View.GONE);
    }

    /**
     * Answering "NO" closes the whole activity, not just the dialog.
     */
    private void showConfirmDialog(String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("Yes", listener)
                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                })
                .create()
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 covers the phone-state and call permissions, and 100 covers reading contacts (see
        // requestReadContactsPermission).
        switch (requestCode) {
            case 1:
                boolean granted = false;
                if (grantResults.length > 0) {
                    boolean callPhoneGranted = false;
                    boolean readPhoneStateGranted = false;
                    // The indexes follow the request order on the re-request below:
                    // READ_PHONE_STATE first, then CALL_PHONE.
                    readPhoneStateGranted = (grantResults[0] == PackageManager.PERMISSION_GRANTED);
                    callPhoneGranted = (grantResults[1] == PackageManager.PERMISSION_GRANTED);
                    if (readPhoneStateGranted && callPhoneGranted) {
                        granted = true;
                    }
                    if (granted) {
                        if (permissionOption == 1) {
                            appDevHandler.showFullAds(this, false);
                            openContactPicker();
                        } else if (permissionOption == 2) {
                            appDevHandler.showFullAds(this, false);
                            isVisible = true;
                            preferences.setDelete(true);
                            ListRecent fragmentListRecent = new ListRecent();
                            fragmentListRecent.attachView(this, blockedItems, listContacts);
                            FragmentTransaction fragmentTransaction = getFragmentManager()
                                    .beginTransaction();
                            fragmentTransaction.replace(R.id.fragment_container, fragmentListRecent);
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.commit();
                        } else if (permissionOption == 3) {
                            appDevHandler.showFullAds(this, false);
                            CustomDialogEnterNumer enterNumberDialog = new CustomDialogEnterNumer(this, database, listContacts, blockedItems);
                            enterNumberDialog.show();
                        }
                    } else {
                        // On refusal, the user is asked again only when Android says a rationale
                        // should be shown; otherwise nothing further happens.
                        if (shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE) || shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)) {
                            showConfirmDialog(getResources().getString(R.string.permission_rationale), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE,
                                            Manifest.permission.CALL_PHONE}, 1);
                                }
                            });
                        }
                    }
                }
                break;
            case 100:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // This launch lists contacts filtered to phone items and returns under 1001,
                    // the same code openContactPicker uses, so onActivityResult treats both alike.
                    Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    i.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                    startActivityForResult(i, 1001);
                }
                break;
        }
    }
}
