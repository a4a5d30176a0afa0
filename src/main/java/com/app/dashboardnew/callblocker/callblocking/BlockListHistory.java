/*
 * Shows the block history for one contact: the name and number passed in the launching Intent, how
 * many history entries AppSQLiteOpenHelper holds for that number, a list of their dates, and a
 * contact photo or initials. onCreate does this in order: it sets up the toolbar and banner and
 * binds the views. It then loads the history and fills the list or the empty view, resolves a
 * contact id, tries a photo URI, and falls back to showInitials. lookupContactId and
 * getContactPhotoUri query the Contacts provider. showInitials only changes views, so it needs
 * photoView and initialsView already bound by onCreate.
 */
package com.app.dashboardnew.callblocker.callblocking;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.PhoneLookup;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.app.autocallrecorder.R;
import com.app.autocallrecorder.views.CircleImageView;
import com.app.dashboardnew.callblocker.Database.AppSQLiteOpenHelper;
import com.app.dashboardnew.callblocker.adaptor.BlockListHistoryAdaptor;

import engine.app.adshandler.AHandler;
import engine.app.analytics.EngineAnalyticsConstant;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BlockListHistory extends AppCompatActivity {
    private String cachedName = null;
    private String cachedNumber = null;
    private ImageView backButton;
    private AppSQLiteOpenHelper dbHelper;
    long contactId;
    private TextView countView;
    private TextView nameView;
    private TextView numberView;
    private CircleImageView photoView;
    private TextView initialsView;
    private ListView historyList;
    /**
     * History rows from getContactHistory, each cast to UserDetails to read its date.
     */
    private List callDetails = null;
    private BlockListHistoryAdaptor adapter;
    AHandler adHandler;
    private TextView emptyView;
    /**
     * Adapter items built from callDetails, one BlockListHistoryItems per entry holding its date
     * text.
     */
    private List historyItems = null;

    /**
     * Returns the photo sub-URI of the contact with contactId only when the Data table has a
     * photo-type row for that contact; a null cursor, no matching row or any query exception
     * returns null.
     */
    public static Uri getContactPhotoUri (Context context, String phoneNumber, long contactId)
    {
        try
        {
            // The selection string is built by concatenating contactId and the photo MIME type
            // into the SQL text, with no selection arguments.
            Cursor cursor = context.getContentResolver().query(
                    ContactsContract.Data.CONTENT_URI,
                    null,
                    ContactsContract.Data.CONTACT_ID + "=" + contactId + " AND "
                            + ContactsContract.Data.MIMETYPE + "='"
                            + ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE + "'",
                    null, null);

            if (cursor != null)
            {
                if (!cursor.moveToFirst())
                {
                    cursor.close();
                    return null; // no photo
                }
            } else
            {
                return null; // error in cursor process
            }
            // A photo row exists, so the cursor is closed and the URI is built below.
            cursor.close();

        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }

        // Appends the id and the photo directory, e.g. contactId 42 gives Contacts.CONTENT_URI
        // followed by /42/photo.
        Uri person = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
        return Uri.withAppendedPath(person, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
    }

    /**
     * Fills initialsView from the name, or shows drawable o in photoView when the name equals
     * "Unknown" in any case; e.g. "ann  marie lee" collapses to "ann marie lee" and shows "AM".
     */
    public void showInitials(String name) {
        String initial = null;
        if (!name.equalsIgnoreCase("Unknown")) {
            photoView.setVisibility(View.GONE);
            name = name.replaceAll("( +)", " ").trim(); // To remove white spaces in between name.
            String word[] = name.split(" ");
            // If the name contains spaces then initials will be 2 else 1.
            int noOfInitials = (word.length > 2) ? 2 : word.length;
            // Names of three or more words still yield only two letters, taken from the first two
            // words.
            for (int i = 0; i < noOfInitials; i++) {
                // initial starts null, so the first character becomes a String and later
                // characters are appended to it.
                if (initial == null) {
                    initial = String.valueOf(word[i].charAt(0));
                }
                else {
                    initial += word[i].charAt(0);
                }

            }
            initialsView.setText(initial.toUpperCase());
            initialsView.setVisibility(View.VISIBLE);
        }
        else {
            initialsView.setVisibility(View.GONE);
            photoView.setImageDrawable(getResources().getDrawable(R.drawable.o));
            photoView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resolves a phone number to a Contacts _ID through PhoneLookup; with several matches the loop
     * leaves the last row's id, and any exception is swallowed, so a failed query returns the
     * random id set first.
     */
    public long lookupContactId(String phoneNumber) {
        ContentResolver cr = getContentResolver();
        long contactId =0;

        try
        {
            // Encodes characters such as + or # so they stay inside the filter URI's path segment.
            phoneNumber = Uri.encode(phoneNumber);

            // Random id is kept when no contact matches the number
            contactId = new Random().nextInt();

            Cursor pCur = cr.query(
                    Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, phoneNumber),
                    new String[] { PhoneLookup.DISPLAY_NAME, PhoneLookup._ID },
                    null,
                    null,
                    null
            );


            // On a null cursor moveToNext throws, and the empty catch absorbs it.
            while (pCur.moveToNext())
            {
                int indexID = pCur.getColumnIndexOrThrow(PhoneLookup._ID);
                contactId = pCur.getLong(indexID);
            }

            pCur.close();

        }
        catch (Exception err)
        {

        }
        return contactId;
    }


    /**
     * Expects "name" and "number" extras; the number drives both the history query and the contact
     * lookup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.o);
        Toolbar toolbar = findViewById(R.id.B4);
        toolbar.setTitle(getApplicationContext().getResources().getString(R.string.l));
        // -1 is the ARGB int 0xFFFFFFFF, opaque white.
        toolbar.setTitleTextColor(-1);
        setSupportActionBar(toolbar);
        getSupportActionBar().w(true);
        dbHelper = new AppSQLiteOpenHelper(this);
        adHandler = AHandler.getInstance();
        LinearLayout listViewAdsCount = findViewById(R.id.B1);
        // Adds the ad handler's banner view for this screen's analytics page name into the B1
        // container.
        listViewAdsCount.addView(adHandler.getBannerView(this, EngineAnalyticsConstant.Companion.getBlockHistoryPageName()));
        photoView = findViewById(R.id.l1);
        initialsView = findViewById(R.id.k1);
        countView = findViewById(R.id.L);
        nameView = findViewById(R.id.I);
        numberView = findViewById(R.id.J);
        historyList = findViewById(R.id.H);
        backButton = findViewById(R.id.K);
        emptyView = findViewById(R.id.I2);
        emptyView.setVisibility(View.GONE);
        Intent intent  = getIntent();
        String name = intent.getStringExtra("name");
        String number = intent.getStringExtra("number");
        // The back button starts BlockListView anew and finishes this screen.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BlockListHistory.this, BlockListView.class);
                startActivity(intent);
                finish();
            }
        });

        historyItems = new ArrayList();
        callDetails = new ArrayList();
        // Replaces the list just created with the database result for this number; its size
        // decides the count, the list and the empty view below.
        callDetails = dbHelper.getContactHistory(number);
        System.out.println("BlockListHistory.onCreate...."+callDetails.size());
        if (callDetails.size() > 0) {
            for (int i = 0; i < callDetails.size(); i++) {
                // Each entry's date becomes one adapter item holding the date's toString text.
                BlockListHistoryItems historyItem = new BlockListHistoryItems(String.valueOf(((UserDetails) callDetails.get(i)).getDate().toString()));
                historyItems.add(historyItem);
            }
            // The adapter is set only when entries exist; with none, the list has no adapter and
            // the empty view shows.
            adapter = new BlockListHistoryAdaptor(this, historyItems);
            historyList.setAdapter(adapter);
        }
        else {
            emptyView.setVisibility(View.VISIBLE);
        }
        String count = String.valueOf(callDetails.size());
        nameView.setText(name);
        numberView.setText(number);
        // For three entries the count reads "(3)"; with none it is blank.
        if (callDetails.size()>0) {
            countView.setText("(" + count + ")");
        }
        else {
            countView.setText("");
        }
        // When lookupContactId falls back to a random id, the photo query usually finds no row, so
        // initials are shown.
        contactId = lookupContactId(number);
        Uri uri = getContactPhotoUri(this, number, contactId);
        if (uri != null) {
            initialsView.setVisibility(View.GONE);
            photoView.setImageURI(uri);
            photoView.setVisibility(View.VISIBLE);
            // Setting the URI can still leave no drawable if the image fails to load; the empty
            // branch keeps the photo, and the else falls back to initials.
            if (photoView.getDrawable() != null) {
            }
            else {
                showInitials(name);
            }
        }
        else {
            showInitials(name);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A tap on Home finishes the activity, and the item is still passed on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
