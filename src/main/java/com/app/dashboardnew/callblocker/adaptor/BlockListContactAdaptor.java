/*
 * Binds a list of BlockListItems to rows that show a name, a number and an avatar, and lets the
 * user delete an entry after confirming. For each row, getView looks up a contact id from the item
 * key with getContactIdByNumber and passes it to getContactPhotoUri. When no photo URI comes back
 * or the image fails to load, updateAvatar draws initials from the item value or shows a default
 * drawable. Deleting goes through showDeleteDialog, which removes the contact through
 * AppSQLiteOpenHelper and then calls removeItem to update the list and the empty-state view.
 */
package com.app.dashboardnew.callblocker.adaptor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.autocallrecorder.R;
import com.app.autocallrecorder.views.CircleImageView;
import com.app.dashboardnew.callblocker.Database.AppSQLiteOpenHelper;
import com.app.dashboardnew.callblocker.callblocking.BlockListItems;
import com.app.dashboardnew.callblocker.callblocking.BlockListView;
import com.app.dashboardnew.callblocker.callblocking.UserDetails;

import java.util.List;
import java.util.Random;

public class BlockListContactAdaptor extends BaseAdapter {
    private final Context context;
    /**
     * Overwritten on every getView call with the id of the row being bound, so it only holds the
     * value for the last bound row.
     */
    long contactId;
    AppSQLiteOpenHelper dbHelper;
    private LayoutInflater inflater;
    /**
     * Raw list whose elements are cast to BlockListItems; removeItem changes this same list
     * object, so the caller's list shrinks too.
     */
    private List items;

    public BlockListContactAdaptor(Context context, List items) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        this.context = context;
        dbHelper = new AppSQLiteOpenHelper(context);
    }

    public static Uri getContactPhotoUri(Context context, String phoneNum, long contactId) {

        try {
            Cursor cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null,
                    ContactsContract.Data.CONTACT_ID + "=" + contactId + " AND "
                            + ContactsContract.Data.MIMETYPE + "='" + ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE + "'", null, null);
            if (cursor != null) {
                if (!cursor.moveToFirst()) {
                    cursor.close();
                    return null;
                }

            } else {
                return null;
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        Uri person = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
        return Uri.withAppendedPath(person, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
    }

    /**
     * Shows initials when the item value is neither "Unknown" (in any case) nor blank, and the
     * default drawable otherwise. Runs of spaces collapse to one before splitting, and only the
     * first two words count, e.g. "  ann   marie lee" gives "AM".
     */
    public void updateAvatar(int position, ViewHolder holder) {

        if (!((BlockListItems) items.get(position)).getValue().equalsIgnoreCase("Unknown") && !((BlockListItems) items.get(position)).getValue().trim().isEmpty()) {
            holder.photoView.setVisibility(View.GONE);
            String[] namearray = ((BlockListItems) items.get(position)).getValue().replaceAll("( +)", " ").trim().split(" ");
            String shortName = null;
            // The loop bound is min(length, 2); after the collapse and trim, no word is empty, so
            // charAt(0) always has a character.
            for (int i = 0; i < (namearray.length <= 2 ? namearray.length : 2); i++) {
                if (shortName == null) {
                    shortName = String.valueOf(namearray[i].charAt(0));
                } else {
                    shortName += namearray[i].charAt(0);

                }

            }
            holder.initialsView.setText(shortName.toUpperCase());
            holder.initialsView.setVisibility(View.VISIBLE);

        } else {
            holder.initialsView.setVisibility(View.GONE);
            holder.photoView.setImageDrawable(context.getResources().getDrawable(R.drawable.o));
            holder.photoView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts from a random int and replaces it with the _ID of each PhoneLookup match, so the last
     * matching row wins; with no match, or if the query throws, the random value is returned
     * rather than 0.
     */
    public long getContactIdByNumber(String phoneNo) {
        long contactId = 0;
        try {

            // Encoding keeps characters such as '+' or '#' from breaking the appended filter path
            // segment.
            String number = Uri.encode(phoneNo);

            Random rand = new Random();
            contactId = rand.nextInt();
            Cursor c = context.getContentResolver().query(
                    Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, number),
                    new String[]{ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts._ID}, null,
                    null, null);

            while (c.moveToNext()) {
                contactId = c.getLong(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
            }
            c.close();
        } catch (Exception ee) {

        }
        return contactId;
    }

    /**
     * Removes the item from the shared list and, once the list is empty, shows BlockListView's
     * static empty-state layout before refreshing the rows.
     */
    public void removeItem(int position) {
        items.remove(position);
        if (items.size() == 0) {
            BlockListView.emptyLayout.setVisibility(View.VISIBLE);

        }
        notifyDataSetChanged();
    }

    /**
     * The Yes handler looks the contact up by number, deletes it by its normalized number, and
     * then drops the row at position from the list, so the database delete happens before the list
     * update.
     */
    protected void showDeleteDialog(Activity activity, String nameToDelete, final String number, final int position) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);

        String title = activity.getResources().getString(R.string.t1);
        String message = activity.getResources().getString(R.string.s1);

        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setMessage(message);

        // set positive button: Yes message
        alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (dialog != null) {
                    UserDetails userDetails = dbHelper.getContact(number);
                    dbHelper.deleteContact(userDetails.getNormalizedNumber());
                    removeItem(position);
                    dialog.dismiss();

                }
            }
        });

        // set negative button: No message
        alertDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();


        // show alert
        alertDialog.show();

    }


    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Returns the position itself rather than the row object; code that needs the BlockListItems
     * reads items directly.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        final ViewHolder holder;

        // Inflates the row and caches its child views once per new row; later binds reuse them
        // through the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.r, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.J);
            holder.numberView = (TextView) convertView.findViewById(R.id.I);
            holder.photoView = (CircleImageView) convertView.findViewById(R.id.l1);
            holder.initialsView = (TextView) convertView.findViewById(R.id.k1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both lookups query the contacts provider on every bind, using the item key as the phone
        // number.
        contactId = getContactIdByNumber(((BlockListItems) items.get(position)).getKey());
        Uri uri = getContactPhotoUri(context, ((BlockListItems) items.get(position)).getKey(), contactId);

        System.out.println("uri in track details" + ((BlockListItems) items.get(position)).getKey() + " " + uri + " " + contactId);
        if (uri != null) {

            holder.initialsView.setVisibility(View.GONE);
            holder.photoView.setImageURI(uri);
            holder.photoView.setVisibility(View.VISIBLE);
            // setImageURI can leave no drawable when the photo cannot be loaded, so the initials
            // or the default image are shown instead.
            if (holder.photoView.getDrawable() == null) {
                updateAvatar(position, holder);
            }

            System.out.println("uri in track details comming.." + holder.photoView.getDrawable());
        } else {
            System.out.println("uri in track details.." + ((BlockListItems) items.get(position)).getValue().equalsIgnoreCase("Unknown") + "   " + ((BlockListItems) items.get(position)).getKey());
            updateAvatar(position, holder);

        }

        holder.nameView.setText(((BlockListItems) items.get(position)).getKey());
        holder.numberView.setText(((BlockListItems) items.get(position)).getValue());

        // The listener is replaced on every bind, so a recycled row deletes the item at its
        // current position; the key is passed as the number and the value as the name.
        ImageView delete_icon = (ImageView) convertView.findViewById(R.id.a);
        delete_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog((Activity) context, ((BlockListItems) items.get(position)).getValue(),
                        ((BlockListItems) items.get(position)).getKey(), position);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView nameView;
        TextView numberView;
        TextView initialsView;
        CircleImageView photoView;
    }

}
