/*
 * Shows the history rows stored for one number, passed in the intent along with a display name. It
 * loads the rows from MyDataBaseContact and turns each row's date into a list item. It also looks
 * up the number among the device contacts for a photo, and falls back to initials or a default
 * image. Short numbers and full numbers are fetched through different database calls. All the
 * setup runs in onCreate; the initLayout and initData hooks are left empty.
 */
package com.q4u.autodelete.activities;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.q4u.autodelete.R;
import com.q4u.autodelete.adapters.BlockListHistoryAdaptor;
import com.q4u.autodelete.database.MyDataBaseContact;
import com.q4u.autodelete.models.BlockListHistoryItems;
import com.q4u.autodelete.models.UserDetails;
import com.galrifen.callerid.utils.CircleImageView;

import engine.app.analytics.EngineAnalyticsConstant;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BlockListHistory extends BaseActivity {
    private TextView labelText;
    private TextView labelText2;
    private LinearLayout container;
    private CircleImageView blockedImages;
    private TextView blockedImagesText;
    private TextView blockedListCount;
    private ListView list;
    private TextView popular_tv;
    private List items = null;
    private BlockListHistoryAdaptor adapter;
    private List details = null;
    private MyDataBaseContact database;
    long contactId;

    /**
     * Returns the photo URI of a contact only if the Data table holds a photo row for contactId;
     * null when there is no such row, no cursor, or the query throws. The phone argument is not
     * read.
     */
    public static Uri getContactPhotoUri(Context ctx, String phone, long contactId) {
        try {
            Cursor cursor = ctx.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null, ContactsContract.Data.CONTACT_ID + "=" + contactId + " AND " + ContactsContract.Data.MIMETYPE + "='" + ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE + "'", null, null);
            if (cursor == null) {
                return null;
            }
            if (!cursor.moveToFirst()) {
                cursor.close();
                return null;
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        // The result has the form Contacts/<contactId>/photo, built from the id alone once a photo
        // row has been seen.
        Uri person = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
        return Uri.withAppendedPath(person, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
    }

    @Override
    public void initLayout() {

    }

    @Override
    public void initData() {

    }

    /**
     * All layout and data setup happens here, since initLayout and initData do nothing in this
     * class.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.d);

        Toolbar toolbar = findViewById(R.id.P);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        database = new MyDataBaseContact(this);
        container = findViewById(R.id.c);
        blockedImages = findViewById(R.id.M);
        blockedImagesText = findViewById(R.id.L);
        blockedListCount = findViewById(R.id.l);
        labelText = findViewById(R.id.i);
        labelText2 = findViewById(R.id.j);
        list = findViewById(R.id.h);
        popular_tv = findViewById(R.id.U);
        popular_tv.setVisibility(View.GONE);

        Intent intent = getIntent();

        // Both extras are expected; number is read with length() right away, so a missing "number"
        // extra throws.
        final String name = intent.getStringExtra("name");
        final String number = intent.getStringExtra("number");
        items = new ArrayList();
        // Numbers under 9 characters are looked up with searchHistory, longer ones with
        // getHistory; for short numbers searchHistory is called twice and only the second result
        // is kept.
        if (number.length() < 9) {

            System.out.println( " i m here with new 4 digit num");
            List<UserDetails> dd = database.searchHistory(number);
            System.out.println("my list on db 2 " + dd.size() );
            details = database.searchHistory(number);

        } else {

            details = database.getHistory(number);
        }

        container.addView(getBannerAd(EngineAnalyticsConstant.Companion.getBlockHistoryPage()));
        System.out.println("BlockListHistory.onCreate...." + details.size());
        // Each stored row becomes one item holding only its date string, in the order the database
        // returned them.
        if (details.size() > 0) {
            for (int i = 0; i < details.size(); i++) {
                String time = ((UserDetails) details.get(i)).getDate();
                items.add(new BlockListHistoryItems(time));
            }


            adapter = new BlockListHistoryAdaptor(this, items);
            if (items.size() > 0){
                popular_tv.setVisibility(View.GONE );
            }else {
                popular_tv.setVisibility(View.VISIBLE);
            }

        }
        // When there are no history rows, adapter was never created and the list gets whatever
        // value the field holds.
        list.setAdapter(adapter);



        // The count in brackets is shown only when there is at least one row, e.g. 3 rows give
        // "(3)"; zero rows give an empty label.
        String count = String.valueOf(details.size());
        labelText.setText(name);
        labelText2.setText(number);
        if (details.size() > 0) {
            blockedListCount.setText("(" + count + ")");
        } else {
            blockedListCount.setText("");
        }

        contactId = lookupContactId(number);

        Uri uri = getContactPhotoUri( this, number, contactId);


        // A URI alone is not enough: if setImageURI leaves no drawable, the view falls back to
        // initials.
        if ( uri != null) {
            blockedImagesText.setVisibility( View.GONE);
            blockedImages.setImageURI(uri);
            blockedImages.setVisibility( View.VISIBLE);
            if (blockedImages.getDrawable() == null) {
                showInitials(name);
            }
        } else {
            showInitials(name);
        }
    }

    /**
     * Shows the first letter of the name in upper case, or the default drawable when the name is
     * "Unknown" in any letter case.
     */
    public void showInitials(String name){
        if(!name.equalsIgnoreCase("Unknown")) {
            blockedImages.setVisibility(View.GONE);
            // Runs of spaces collapse to one and the ends are trimmed, e.g. "  ana   maria "
            // becomes "ana maria", split into two words.
            String userName = name.replaceAll("( +)", " ").trim();
            String[] splitName = userName.split(" ");
            int length = splitName.length <= 2 ? splitName.length : 2;
            String letter = null;
            // The loop covers at most two words, but letter is set only once, so the result is the
            // first character of the first word: "ana maria" gives "A".
            for (int i = 0; i < length; i++) {
                if (letter == null)
                    letter = String.valueOf(splitName[i].charAt(0));

            }
            blockedImagesText.setText(letter.toUpperCase());
            blockedImagesText.setVisibility(View.VISIBLE);
        }else {
            blockedImagesText.setVisibility(View.GONE);
            blockedImages.setImageDrawable(getResources().getDrawable(R.drawable.g));
            blockedImages.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Returns the _ID of the last PhoneLookup row matching the number. When no row matches, the
     * random starting value is returned, and when the query or cursor fails the exception is
     * swallowed and that same value comes back.
     */
    public long lookupContactId(String number) {
        long contactId = 0;
        try {
            String pathPhoness = Uri.encode(number);
            Random rand = new Random();
            // The random value is what getContactPhotoUri receives when the number is not a
            // contact, so that lookup then runs against a random id.
            contactId = rand.nextInt();
            Cursor cursorPhone = this.getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, pathPhoness), new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup._ID}, null, null, null);
            while (cursorPhone.moveToNext()) {
                contactId = cursorPhone.getLong(cursorPhone.getColumnIndexOrThrow(ContactsContract.PhoneLookup._ID));
            }
            cursorPhone.close();
        } catch (Exception e) {
        }
        return contactId;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back closes this screen directly, without any step handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

}
