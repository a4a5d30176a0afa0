/*
 * Screen showing one blocked caller's history of blocked calls, opened with "name" and "number"
 * intent extras. onCreate sets up the toolbar and an optional banner ad, then loads the caller's
 * history rows from AppSQLiteOpenHelper and lists each row's date string through
 * BlockListHistoryAdaptor, or shows an empty view when there are none. It then resolves the number
 * to a contact id through the contacts provider, asks getContactPhotoUri for that contact's photo
 * URI, and shows the photo. When there is no photo URI, or the image fails to load, showInitials
 * shows initials or a default image instead. Both back controls leave the screen; the toolbar's up
 * arrow finishes, and the back image also starts BlockListView first.
 */
package com.app.autocallrecorder.callblocker.callblocking;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.app.autocallrecorder.R;
import com.app.autocallrecorder.callblocker.Database.AppSQLiteOpenHelper;
import com.app.autocallrecorder.callblocker.adaptor.BlockListHistoryAdaptor;
import com.galrifen.callerid.utils.CircleImageView;

import engine.app.adshandler.AHandler;
import engine.app.analytics.EngineAnalyticsConstant;
import engine.app.server.v2.Slave;
import engine.app.serviceprovider.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BlockListHistory extends AppCompatActivity {

    private ListView listView;
    private TextView nameView;
    private TextView numberView;
    private BlockListHistoryAdaptor adapter;
    private AppSQLiteOpenHelper dbHelper;
    private String callerName = null;
    private String callerNumber = null;
    private List historyItems = null;
    private List userDetails = null;
    private ImageView backButton;
    private CircleImageView photoView;
    private TextView initialsView, countView, emptyView;
    /**
     * Shared ad handler, used only to build the banner view in onCreate.
     */
    AHandler adHandler;
    /**
     * Filled by lookupContactId in onCreate and passed as the photo lookup's id.
     */
    long contactId;

    /**
     * Checks the contacts Data table for a photo row whose CONTACT_ID equals photoID and returns
     * that contact's photo sub-URI, such as contacts/42/photo for id 42. It returns null when the
     * query yields no cursor or no row, or when it throws.
     */
    public static Uri getContactPhotoUri(Context context, String contactID, long photoID) {
        try {
            Cursor cursor = context.getContentResolver()
                    .query(ContactsContract.Data.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                    + "="
                                    + photoID
                                    + " AND "
                                    + ContactsContract.CommonDataKinds.Phone.MIMETYPE
                                    + "='" + ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE + "'", null,
                            null);

            if (cursor == null) {
                return null;
            }
            if (!cursor.moveToFirst()) {
                return null;
            }
            // Reached only when a photo row exists. The URI below is built from photoID alone, not
            // from the row that was read.
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, photoID);
        Uri photoUri = Uri.withAppendedPath(contactUri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
        return photoUri;
    }

    /**
     * callerName must be non-null. Apart from "Unknown", which is matched case-insensitively, it
     * must contain a non-space character, because each part's first character is read without a
     * length check.
     */
    public void showInitials(String callerName) {
        if (!callerName.equalsIgnoreCase("Unknown")) {
            photoView.setVisibility(View.GONE);
            String[] fullName = callerName.replaceAll("( +)", " ").trim().split(" ");
            String initials = null;
            // Takes the first letters of at most two parts: "ab cd ef" gives "ac", shown as "AC",
            // and "ab" gives "A".
            for (int i = 0; i < ((fullName.length > 2) ? 2 : fullName.length); i++) {
                if (initials == null)
                    initials = String.valueOf(fullName[i].charAt(0));
                else
                    initials += fullName[i].charAt(0);
            }

            initialsView.setText(initials.toUpperCase());
            initialsView.setVisibility(View.VISIBLE);
        } else {
            // "Unknown" callers get drawable o in the photo view instead of initials.
            initialsView.setVisibility(View.GONE);
            photoView.setImageDrawable(getResources().getDrawable(R.drawable.o));
            photoView.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Looks up a phone number in the contacts provider and returns a contact _ID. Any exception is
     * swallowed, and the value held at that point is returned.
     */
    public long lookupContactId(String number) {
        long contactId = 0;
        try {
            String encodeNumber = Uri.encode(number);
            contactId = new Random().nextInt();

            Cursor contactLookupCursor = getContentResolver().query(
                    Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, encodeNumber),
                    new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup._ID}, null, null, null);
            // When several contacts match, the last row's _ID wins.
            while (contactLookupCursor.moveToNext()) {
                contactId = contactLookupCursor.getLong(contactLookupCursor.getColumnIndexOrThrow(ContactsContract.PhoneLookup._ID));
            }

            contactLookupCursor.close();

        } catch (Exception ignored) {
        }
        return contactId;
    }


    /**
     * Setup order matters: views are bound before the history load and the photo lookup write into
     * them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.o);
        Toolbar toolbar = (Toolbar) findViewById(R.id.B4);

        toolbar.setTitle(getApplicationContext().getResources().getString(R.string.block_history_title));
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        dbHelper = new AppSQLiteOpenHelper(this);

        adHandler = AHandler.getInstance();
        LinearLayout adsLayout = findViewById(R.id.B1);

        // The banner is added only when a network is available and the user is not ad-free.
        // Otherwise the ad container is hidden.
        if (Utils.isNetworkAvailable(BlockListHistory.this) && !Slave.isAdFree(BlockListHistory.this)) {
            adsLayout.setVisibility(View.VISIBLE);
            adsLayout.addView(adHandler.getBannerView(BlockListHistory.this, EngineAnalyticsConstant.Companion.getBannerPageId()));
        } else {
            adsLayout.setVisibility(View.GONE);
        }


        photoView = (CircleImageView) findViewById(R.id.l1);
        initialsView = (TextView) findViewById(R.id.k1);
        countView = (TextView) findViewById(R.id.L);
        nameView = (TextView) findViewById(R.id.I);
        numberView = (TextView) findViewById(R.id.J);
        listView = (ListView) findViewById(R.id.H);
        backButton = (ImageView) findViewById(R.id.K);
        emptyView = (TextView) findViewById(R.id.I2);
        // Hidden until the history load shows there are no rows.
        emptyView.setVisibility(View.GONE);

        Intent intent = getIntent();
        // Both extras are read without null checks, and the number is the key for the history
        // query and the contact lookup.
        String callername = intent.getStringExtra("name");
        String callerNumbers = intent.getStringExtra("number");

        // Opens BlockListView and finishes this screen, so back does not return here.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BlockListHistory.this, BlockListView.class);
                startActivity(intent);
                finish();
            }
        });

        historyItems = new ArrayList();
        userDetails = new ArrayList();
        // The list created on the line above is replaced by the query result. Each element is cast
        // to UserDetails below.
        userDetails = dbHelper.getContactHistory(callerNumbers);
        System.out.println("BlockListHistory.onCreate...." + userDetails.size());
        if (userDetails.size() > 0) {
            for (int i = 0; i < userDetails.size(); i++) {
                // Each history row is shown as its date's toString text.
                historyItems.add(new BlockListHistoryItems(((UserDetails) userDetails.get(i)).getDate().toString()));

            }
            adapter = new BlockListHistoryAdaptor(BlockListHistory.this, historyItems);
            listView.setAdapter(adapter);
        } else {
            emptyView.setVisibility(View.VISIBLE);

        }


        // Three rows show "(3)". No rows show an empty count rather than "(0)".
        String historyCount = String.valueOf(userDetails.size());

        nameView.setText(callername);
        numberView.setText(callerNumbers);
        if (userDetails.size() > 0) {
            countView.setText("(" + historyCount + ")");
        } else {
            countView.setText("");

        }

        contactId = lookupContactId(callerNumbers);

        Uri imageUri = getContactPhotoUri(this, callerNumbers, contactId);

        // A URI can still fail to decode. The drawable check below then falls back to initials.
        if (imageUri != null) {
            initialsView.setVisibility(View.GONE);
            photoView.setImageURI(imageUri);
            photoView.setVisibility(View.VISIBLE);

            if (photoView.getDrawable() == null) {
                showInitials(callername);
            }
        } else {
            showInitials(callername);
        }
    }

    /**
     * The toolbar's up arrow just finishes this screen. Unlike the back image, it does not start
     * BlockListView.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
