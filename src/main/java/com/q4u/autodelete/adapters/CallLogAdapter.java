/*
 * Fills a ListView with call-log rows from a list of Bean objects, one inflated call_log_item per
 * entry. getView reuses a ViewHolder stored in the row's tag. It then sets the name and a picture:
 * the contact photo looked up by number through MyDataBase, or else the name's initials, or a
 * default image. It also sets the date rebuilt from Date.toString(), the duration from the bean's
 * label, and the number. Tapping a row opens the dialer for that row's number, and the
 * name-derived fields are scratch state rewritten by each getView call for a named bean.
 */
package com.q4u.autodelete.adapters;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.q4u.autodelete.R;
import com.q4u.autodelete.database.MyDataBase;
import com.q4u.autodelete.models.Bean;
import com.q4u.autodelete.utils.AppUtils;
import com.galrifen.callerid.utils.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class CallLogAdapter extends BaseAdapter {
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy  hh:mm a");
    private ArrayList<Bean> beans;
    private Context context;


    /**
     * Scratch values shared across all getView calls; the initials branch reads them only when the
     * same call has just set them from a non-empty name.
     */
    private String contactName;
    private String firstName;
    private String lastName;
    private MyDataBase database;
    private String firstInitial;
    private String lastInitial;

    private String[] nameParts;


    @Override
    public int getCount() {
        return beans.size();
    }

    /**
     * Returns the position itself rather than the Bean, so anything needing the entry must index
     * the list directly.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Picks one of the two types declared by getViewTypeCount: 0 when
     * AppUtils.Companion.endsWithOne accepts the position, 1 otherwise; both types inflate the
     * same layout.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType = 0;
        if (AppUtils.Companion.endsWithOne(position)) {
            viewType = 0;
        } else {
            viewType = 1;
        }

        return viewType;
    }

    /**
     * Caches the row's child views so a recycled row skips the findViewById lookups.
     */
    private class ViewHolder {
        private TextView nameView;
        private TextView phoneView;
        private TextView dateView;
        private TextView timeView;
        private TextView initialsView;
        private CircleImageView imageView;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        System.out.println("<<<123 here in side if");
        ViewHolder holder;
        // A null view means there is nothing to recycle, so a new row is inflated and its holder
        // attached as the tag that the else branch reads back.
        if (view == null) {

            holder = new ViewHolder();

            view = LayoutInflater.from(context).inflate(R.layout.call_log_item, null);
            holder.nameView = view.findViewById(R.id.contact_name);
            holder.phoneView = view.findViewById(R.id.contact_number);
            holder.dateView = view.findViewById(R.id.call_date);
            holder.timeView = view.findViewById(R.id.call_duration);
            holder.imageView = view.findViewById(R.id.contact_image);
            holder.initialsView = view.findViewById(R.id.contact_initials);
            view.setTag(holder);


        } else {
            holder = (ViewHolder) view.getTag();
        }


        /**
         * Sets Name, Number, and Date of Call
         */


//        this is for dial the number
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a dial intent with a tel: URI for the row's number, using the position
                // captured by this getView call; the intent is started only when CALL_PHONE is
                // granted, otherwise the tap does nothing.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + beans.get(position).getNumber()));
                if (context.checkSelfPermission( Manifest.permission.CALL_PHONE ) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }

                context.startActivity(intent);
            }
        });


        // A null or empty name blanks the text so a recycled row does not keep a previous row's
        // name.
        if (beans.get(position).getName() == null ||beans.get(position).getName().equals( "" ) ) {
            {
                holder.nameView.setText("");
            }

        } else {

            contactName = beans.get(position).getName();
            // Runs of spaces collapse to one and the ends are trimmed before splitting, so "  Ann
            // Lee " becomes "Ann Lee" and splits into ["Ann", "Lee"].
            String trimmedName = contactName.replaceAll( "( +)", " " ).trim();
            System.out.println("my trim name " + contactName + " " + trimmedName);

            nameParts = trimmedName.split(" ");
            firstName = nameParts[0];

            // A name of only spaces trims to "", which splits into one empty part; this check
            // leaves firstInitial empty instead of failing in substring.
            firstInitial = firstName.isEmpty() ? "" : firstName.substring(0, 1);
            //First Name Initial
            if (nameParts.length > 1) {
                // Only the second part is used, so "Ann Marie Lee" gives the initials "AM".
                lastName = nameParts[1];
                lastInitial = lastName.substring(0, 1);
            }
            //last Name Initial
            holder.nameView.setText(trimmedName);
        }

        // A stored, non-empty URI for this number shows the photo and hides the initials;
        // otherwise the initials view or the default image is used.
        String nameUri = database.getContactUri(beans.get(position).number);
        System.out.println("CallLogAdapter.getView" + nameUri);
        if (nameUri != null && !nameUri.equalsIgnoreCase("")) {
            holder.initialsView.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);
            holder.imageView.setImageURI(Uri.parse(database.getContactUri(beans.get(position).number)));
        } else {
            holder.imageView.setVisibility(View.GONE);
            holder.initialsView.setVisibility(View.VISIBLE);
            // This branch runs for named contacts whose name has more than one part.
            if (beans.get(position).getName() != null && !beans.get(position).getName().equals("") && nameParts.length > 1) {
                //Uses both initials when the contact has more than one name
                if (nameParts.length > 1 && beans.get(position).getName() != null) {
                    holder.initialsView.setText(firstInitial + lastInitial);
                    System.out.println("my image text bg1 " + firstInitial + " " + lastInitial);
                    holder.initialsView.setBackground(context.getResources().getDrawable(R.drawable.initials_background));
                }
            } else if (beans.get(position).getName() != null && !beans.get(position).getName().equals("")) {
                holder.initialsView.setText(firstInitial);
                System.out.println("my image text bg " + firstInitial);

            } else {
                // No name and no stored photo: show the default contact image and hide the
                // initials.
                holder.imageView.setVisibility(View.VISIBLE);
                System.out.println("my image text bg 3 ");
                holder.initialsView.setVisibility(View.GONE);
                holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.default_contact_image));
            }

        }

        // Date.toString() yields "EEE MMM dd HH:mm:ss zzz yyyy", so splitting on spaces gives
        // weekday, month abbreviation, day, time, zone and year in slots 0 to 5.
        String date = beans.get(position).getDate().toString();
        String[] arrDate = date.split(" ");
        String day = arrDate[0];
        String month = arrDate[1];
        String dateText = arrDate[2];
        String timeText = arrDate[3];
        String timeZone = arrDate[4];
        String year = arrDate[5];

        //Date format

        if (month.equalsIgnoreCase("jan")) {
            // Each month abbreviation maps to its number, giving day-month-year text such as
            // "05-03-yyyy" for day 05 of Mar; a month matching none of the branches leaves the
            // date view unchanged.
            holder.dateView.setText(dateText + "-01-" + year);
        } else if (month.equalsIgnoreCase("feb")) {
            holder.dateView.setText(dateText + "-02-" + year);
        } else if (month.equalsIgnoreCase("Mar")) {
            holder.dateView.setText(dateText + "-03-" + year);
        } else if (month.equalsIgnoreCase("Apr")) {
            holder.dateView.setText(dateText + "-04-" + year);
        } else if (month.equalsIgnoreCase("may")) {
            holder.dateView.setText(dateText + "-05-" + year);
        } else if (month.equalsIgnoreCase("jun")) {
            holder.dateView.setText(dateText + "-06-" + year);
        } else if (month.equalsIgnoreCase("jul")) {
            holder.dateView.setText(dateText + "-07-" + year);
        } else if (month.equalsIgnoreCase("aug")) {
            holder.dateView.setText(dateText + "-08-" + year);
        } else if (month.equalsIgnoreCase("sep")) {
            holder.dateView.setText(dateText + "-09-" + year);
        } else if (month.equalsIgnoreCase("sept")) {
            holder.dateView.setText(dateText + "-09-" + year);
        } else if (month.equalsIgnoreCase("oct")) {
            holder.dateView.setText(dateText + "-10-" + year);
        } else if (month.equalsIgnoreCase("nov")) {
            holder.dateView.setText(dateText + "-11-" + year);
        } else if (month.equalsIgnoreCase("dec")) {
            holder.dateView.setText(dateText + "-12-" + year);
        }

        String label = beans.get(position).getLabel();
        //Time format

        String time = label;
        // The label needs at least three colon-separated fields with a numeric hour and minute, or
        // the indexing or parseInt throws.
        String[] arrTime = time.split(":");
        String hour = arrTime[0];
        String minute = arrTime[1];
        String sec = arrTime[2];

        int numMin = Integer.parseInt(minute);

        // When the hour is zero it is left out; "00:05:09" shows as "/05:09".
        if (Integer.parseInt(hour) == 0) {
            holder.timeView.setText("/" + minute + ":" + sec);
        } else {
            // A nonzero hour keeps all three fields, so "01:02:03" shows as "/01:02:03".
            holder.timeView.setText("/" + hour + ":" + minute + ":" + sec);
        }

        //Phone number text
        holder.phoneView.setText(beans.get(position).getNumber());

        return view;

    }

    /**
     * Keeps the given list by reference, not a copy, so later changes to it appear after
     * notifyDataSetChanged.
     */
    public CallLogAdapter(Context context, ArrayList<Bean> beans, MyDataBase database) {
        super();
        this.context = context;
        this.beans = beans;


        this.database = database;
    }


}
