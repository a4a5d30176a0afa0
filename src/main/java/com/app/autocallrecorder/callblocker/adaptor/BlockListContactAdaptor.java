/*
 * Fills a list view with blocked numbers, each item a BlockListItems whose key is the number and
 * whose value is the name. For every row it looks up a contacts-provider id by number and, through
 * that id, a photo URI; without a usable photo it shows initials or a default drawable. Each row's
 * remove button opens a confirm dialog that deletes the number from the block table through
 * AppSQLiteOpenHelper and drops it from the item list. The list is the one passed in, so removals
 * also change the caller's list.
 */
package com.app.autocallrecorder.callblocker.adaptor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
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
import com.app.autocallrecorder.callblocker.Database.AppSQLiteOpenHelper;
import com.app.autocallrecorder.callblocker.callblocking.BlockListItems;
import com.app.autocallrecorder.callblocker.callblocking.BlockListView;
import com.app.autocallrecorder.callblocker.callblocking.UserDetails;
import com.galrifen.callerid.utils.CircleImageView;

import java.util.List;
import java.util.Random;

public class BlockListContactAdaptor extends BaseAdapter {

    private List items;
    private LayoutInflater inflater;
    AppSQLiteOpenHelper dbHelper;
    private Context context;

    /**
     * Only the id decides the result; the number argument plays no part. It returns the contact's
     * photo directory URI when the Data table holds a photo row for that contact id, and null when
     * there is none, no cursor comes back or the query throws.
     */
    public static Uri getContactPhotoUri(Context context, String str, long j) {


        try {
            ContentResolver contentResolver = context.getContentResolver();
            // The id is concatenated as a long, so only digits and a sign reach the SQL text.
            Cursor query = contentResolver.query(ContactsContract.Data.CONTENT_URI, null, "contact_id=" + j + " AND mimetype='vnd.android.cursor.item/photo'", null, null);
            if (query == null) {
                return null;
            }
            if (!query.moveToFirst()) {
                query.close();
                return null;
            }
            // Closed on both the "no photo row" path and this path.
            query.close();
            return Uri.withAppendedPath(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, j), ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
        } catch (Exception unused) {
            unused.printStackTrace();
            return null;
        }
    }

    /**
     * Opens one helper per adapter, which the remove dialog uses for its lookup and delete.
     */
    public BlockListContactAdaptor(Context context, List list) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = list;
        this.context = context;
        this.dbHelper = new AppSQLiteOpenHelper(context);

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the BlockListItems; code needing the data reads the
        // list through getItems.
        return i;
    }

    /**
     * Overwritten on every getView call; only the id from the latest bind remains.
     */
    long contactId;

    @Override
    public long getItemId(int arg0) {

        return arg0;
    }



    @Override
    public View getView(final int position, View view, ViewGroup components) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is offered; a recycled view brings its
        // ViewHolder in the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.r, components, false);
            holder.numberView = view.findViewById(R.id.J);
            holder.nameView = view.findViewById(R.id.I);
            holder.photoView = view.findViewById(R.id.l1);
            holder.initialsView = view.findViewById(R.id.k1);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Both provider lookups run on every bind, recycled rows included, so scrolling repeats
        // them.
        contactId = getContactIdByNumber(((BlockListItems) items.get(position)).getKey());
        Uri contactPhotoUri = getContactPhotoUri(context, ((BlockListItems) items.get(position)).getKey(), contactId);
        System.out.println("uri in track details" + ((BlockListItems) items.get(position)).getKey() + " " + contactPhotoUri + " " + contactId);
        if (contactPhotoUri != null) {
            holder.initialsView.setVisibility(View.GONE);
            holder.photoView.setImageURI(contactPhotoUri);
            holder.photoView.setVisibility(View.VISIBLE);
            // setImageURI can leave no drawable when the URI does not load; initials or the
            // default image are then drawn instead.
            if (holder.photoView.getDrawable() == null) {
                updateAvatar(position, holder);
            }
            System.out.println("uri in track details comming.." + holder.photoView.getDrawable());
        } else {
            System.out.println("uri in track details.." + ((BlockListItems) items.get(position)).getValue().equalsIgnoreCase("Unknown") + "   " + ((BlockListItems) items.get(position)).getKey());
            updateAvatar(position, holder);
        }

        holder.numberView.setText(((BlockListItems) items.get(position)).getKey());

        holder.nameView.setText(((BlockListItems) items.get(position)).getValue());
        ((ImageView) view.findViewById(R.id.a)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showRemoveDialog((Activity) getContext(BlockListContactAdaptor.this), ((BlockListItems) getItems(BlockListContactAdaptor.this).get(position)).getValue(), ((BlockListItems) getItems(BlockListContactAdaptor.this).get(position)).getKey(), position);
            }
        });
        return view;
    }

    static List getItems(BlockListContactAdaptor contactAdaptor) {
        return contactAdaptor.items;
    }

    static Context getContext(BlockListContactAdaptor contactAdaptor) {
        return contactAdaptor.context;
    }

    /**
     * Reads the name at position from the list and shows either the initials text or the photo
     * view, hiding the other.
     */
    public void updateAvatar(int position, ViewHolder holder) {
        // Names equal to "Unknown", in any case, or blank, get the default drawable. Any other name is shown
        // as up to two initials, e.g. "mary  ann lee" becomes "MA".
        if (!((BlockListItems) this.items.get(position)).getValue().equalsIgnoreCase("Unknown") && !((BlockListItems) this.items.get(position)).getValue().trim().isEmpty()) {
            ViewHolder viewHolder = holder;
            viewHolder.photoView.setVisibility(View.GONE);
            // Initials from the first two words of the name
            String[] split = ((BlockListItems) this.items.get(position)).getValue().replaceAll("( +)", " ").trim().split(" ");
            int length = split.length <= 2 ? split.length : 2;
            String str2 = null;
            for (int i = 0; i < length; i++) {
                if (str2 == null) {
                    str2 = String.valueOf(split[i].charAt(0));
                } else {
                    str2 = str2 + split[i].charAt(0);
                }
            }
            holder.initialsView.setText(str2.toUpperCase());
            holder.initialsView.setVisibility(View.VISIBLE);
            return;
        }
        holder.initialsView.setVisibility(View.GONE);
        holder.photoView.setImageDrawable(this.context.getResources().getDrawable(R.drawable.o));
        holder.photoView.setVisibility(View.VISIBLE);
    }

    /**
     * Looks the number up through PhoneLookup's filter URI after URL-encoding it; when several
     * contacts match, the loop keeps the last row's _id. With no match, or when the query throws
     * after the draw, the random value is returned.
     */
    public long getContactIdByNumber(String str) {
        long nextInt = 0L;
        try {
            String encode = Uri.encode(str);
            Random random = new Random();
            // Random id stands in when no contact matches the number
            nextInt = random.nextInt();
            ContentResolver contentResolver = context.getContentResolver();
            Cursor query = contentResolver.query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, encode), new String[]{"display_name", "_id"}, null, null, null);
            while (query.moveToNext()) {
                nextInt = query.getLong(query.getColumnIndexOrThrow("_id"));
            }
            query.close();
        } catch (Exception e) {
        }
        return nextInt;
    }

    /**
     * Once the last item is gone the static BlockListView.showWhenListEmpty view is shown;
     * notifyDataSetChanged then rebinds the remaining rows.
     */
    public void removeItem(int i) {
        this.items.remove(i);
        if (this.items.size() == 0) {
            BlockListView.showWhenListEmpty.setVisibility(View.VISIBLE);
        }
        notifyDataSetChanged();
    }

    /**
     * Yes looks up the stored row with getContact and deletes by that row's phone_number, which
     * can be a shorter prefix than the number shown, so the row removed is the one the lookup
     * matched.
     */
    protected void showRemoveDialog(Activity activity, String name, String number, int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getResources().getString(R.string.t1));
        builder.setMessage(activity.getResources().getString(R.string.s1));
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                if (dialogInterface != null) {
                    String str = number;
                    UserDetails Get_Contact = dbHelper.getContact(str);
                    dbHelper.deleteContact(Get_Contact.getNormalizedNumber());
                    BlockListContactAdaptor.this.removeItem(position);
                    dialogInterface.dismiss();
                }
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                if (dialogInterface != null) {
                    dialogInterface.dismiss();
                }
            }
        });
        builder.create().show();
    }

    /**
     * Holds the row's four views in the tag so recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView initialsView;
        TextView nameView;
        TextView numberView;
        CircleImageView photoView;

        ViewHolder() {
        }
    }
}
