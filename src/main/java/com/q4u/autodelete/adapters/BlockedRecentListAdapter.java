/*
 * Fills a ListView with recent-call rows and, unless the app is ad-free, puts inline banner rows
 * at positions picked by AppUtils. Call rows use a ViewHolder kept in the row's tag, so recycled
 * views are rebound rather than inflated again. Each bind shows the name or the number, an avatar
 * from the contact URI stored in MyDataBase or a coloured initial, a type icon, a clock time
 * parsed from Date.toString, and a duration parsed from the label. In selection mode a checkbox
 * writes the blocked flag back into the row's Bean.
 */
package com.q4u.autodelete.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.q4u.autodelete.R;
import com.q4u.autodelete.database.MyDataBase;
import com.q4u.autodelete.models.Bean;
import com.q4u.autodelete.utils.AppUtils;
import com.galrifen.callerid.utils.CircleImageView;

import engine.app.adshandler.AHandler;
import engine.app.analytics.EngineAnalyticsConstant;
import engine.app.server.v2.Slave;

import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

public class BlockedRecentListAdapter extends BaseAdapter {
    /**
     * Read only inside getView, so a change shows on a row only when that row is next bound.
     */
    public boolean selectionMode;
    /**
     * Holds Bean objects; getView casts each element to Bean, so any other element type throws
     * ClassCastException.
     */
    public ArrayList recentCalls;
    private final Context context;  // The context of the calling activity
    private final MyDataBase database;  // An instance of the database helper
    /**
     * These name fields are shared by every getView call and are overwritten on each named row.
     * Only firstInitial is later shown.
     */
    private  String displayName;
    private String firstName;
    private String secondName;
    private String[] nameParts;
    private String firstInitial;
    private String secondInitial;
    /**
     * The two type codes must stay within 0 to getViewTypeCount() - 1, as ListView needs for view
     * recycling.
     */
    private final int adViewType = 0;
    private final int recentViewType = 1;

    public BlockedRecentListAdapter(Context context, ArrayList recentCalls) {

        // Store the context and the list of recent calls
        this.context = context;
        this.recentCalls = recentCalls;

        // Create a new instance of the database helper
        database = new MyDataBase(context);

        System.out.println("print addAtLastPosition size 1053 cuns before "+ recentCalls.size());

    }

    // Define an onClickListener for the checkbox view
    private void onItemCheckChanged(int position, View view) {
        // Cast the view to a CheckBox object
        CheckBox cb = (CheckBox) view;

        // Get the boolean value of the checkbox and set the corresponding object's isChecked property
        boolean isChecked = cb.isChecked();
        ((Bean) recentCalls.get(position)).setBlocked(isChecked);
    }
    /**
     * Replaces the list reference instead of copying elements, then asks the list to redraw.
     */
    public void setItems(ArrayList recentCalls) {
        this.recentCalls = recentCalls;
        notifyDataSetChanged();
    }

    public int getCount() {

        // Ad rows are counted here too, because they take a position in recentCalls, so the Bean
        // at an ad position is never shown as a call row.
        return recentCalls.size();
    }

    public Object getItem(int position) {
        // Returns the position itself rather than the Bean.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {

        // Ad-free users always get call rows; otherwise the AppUtils position test alone decides
        // whether a slot is an ad.
        if (!Slave.isAdFree(context) && AppUtils.Companion.endsWithOne(position)) {
            return adViewType;
        }
        return recentViewType;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        if (getItemViewType(position) == adViewType) {
            AdsHolder adsHolder;
            if (convertView == null) {
                adsHolder = new AdsHolder();
                // The banner view is added only when the row is first inflated; a recycled ad row
                // keeps the banner it already has.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_list_ad, null);
                AdsHolder.setAdContainer(adsHolder, (LinearLayout) convertView.findViewById(R.id.ll_ad_container));
                AdsHolder.getAdContainer(adsHolder).addView(AHandler.getInstance().getBannerView((Activity) context, EngineAnalyticsConstant.Companion.getInlineBannerTag()));
            } else {
                adsHolder = (AdsHolder) convertView.getTag();
            }
            System.out.println("<<<123 here in side else list view ads count");

        } else {
            ViewHolder holder;
            // A new row is inflated and its child views looked up once, then stored in the tag so
            // later binds skip findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_blocked_recent, null);
                ViewHolder.setNameText(holder, (TextView) convertView.findViewById(R.id.tv_name));
                ViewHolder.setNumberText(holder, (TextView) convertView.findViewById(R.id.tv_number));
                ViewHolder.setPlaceholderImage(holder, (ImageView) convertView.findViewById(R.id.iv_placeholder));
                ViewHolder.setBadgeImage(holder, (ImageView) convertView.findViewById(R.id.iv_badge));
                ViewHolder.setCallTypeIcon(holder, (ImageView) convertView.findViewById(R.id.iv_call_type));
                ViewHolder.setTypeText(holder, (TextView) convertView.findViewById(R.id.tv_call_type));
                ViewHolder.setTimeText(holder, (TextView) convertView.findViewById(R.id.tv_time));
                ViewHolder.setDurationText(holder, (TextView) convertView.findViewById(R.id.tv_duration));
                // The value 8 equals View.GONE, so the duration text is hidden even though a value
                // is set for it later.
                ViewHolder.getDurationText(holder).setVisibility(8);
                ViewHolder.setAvatarImage(holder, (CircleImageView) convertView.findViewById(R.id.iv_avatar));
                ViewHolder.setPhotoImage(holder, (CircleImageView) convertView.findViewById(R.id.iv_photo));
                ViewHolder.setInitialText(holder, (TextView) convertView.findViewById(R.id.tv_initial));
                ViewHolder.setSelectionText(holder, (TextView) convertView.findViewById(R.id.tv_selection));
                ViewHolder.setCheckBox(holder, (CheckBox) convertView.findViewById(R.id.cb_select));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            System.out.println("<<<123 here in side if");
            ViewHolder.getPlaceholderImage(holder).setVisibility(View.GONE);
            ViewHolder.getBadgeImage(holder).setVisibility(View.VISIBLE);
            // The icon is cleared first so that a recycled row shows no stale icon when its type
            // matches no case, or when the row has no name.
            ViewHolder.getCallTypeIcon(holder).setImageDrawable(null);
            if (((Bean) recentCalls.get(position)).getName() != null && !((Bean) recentCalls.get(position)).getName().equals("")) {
                displayName = ((Bean) recentCalls.get(position)).getName();
                // Runs of spaces become one and the ends are trimmed before splitting. For
                // example, " Ann  Lee " becomes ["Ann", "Lee"], which gives firstInitial "A" and
                // secondInitial "L".
                nameParts = displayName.replaceAll("( +)", " ").trim().split(" ");

                // The first name is always the first element
                firstName = nameParts[0];

                // An empty first part leaves the initial as an empty string instead of throwing on
                // substring.
                firstInitial = firstName.isEmpty() ? "" : firstName.substring(0, 1);

                // If there is a second name, get the initial
                if (nameParts.length > 1) {
                    secondName = nameParts[1];
                    // Remove any spaces
                    secondName = secondName.replace(" ", "");
                    secondInitial = secondName.substring(0, 1);
                }
                String callType = ((Bean) recentCalls.get(position)).getNote();
                // Switching on a null type throws a NullPointerException. Types not listed show
                // no icon. The icon is only set for named rows.
                switch (callType) {
                    case "INCOMING":
                        ViewHolder.getCallTypeIcon(holder).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_call_incoming));
                        break;
                    case "OUTGOING":
                        ViewHolder.getCallTypeIcon(holder).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_call_outgoing));
                        break;
                    case "MISSED":
                        ViewHolder.getCallTypeIcon(holder).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_call_missed));
                        break;
                    case "REJECTED":
                        ViewHolder.getCallTypeIcon(holder).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_call_rejected));
                        break;
                }

                // For a named row the number view is hidden. It still gets its text set further
                // down, which matters only for unnamed rows.
                ViewHolder.getNameText(holder).setText(((Bean) recentCalls.get(position)).getName());
                ViewHolder.getNameText(holder).setVisibility(View.VISIBLE);
                ViewHolder.getNumberText(holder).setVisibility(View.GONE);
            } else {
                ViewHolder.getNameText(holder).setVisibility(View.GONE);
                ViewHolder.getNumberText(holder).setText(((Bean) recentCalls.get(position)).getNumber());
                ViewHolder.getNumberText(holder).setVisibility(View.VISIBLE);
            }

            // A random palette colour is drawn on every bind, so a row's initial colour can change
            // each time it is rebound.
            int arrColor[] = context.getResources().getIntArray(R.array.avatar_colors);
            Random mRandom = new Random();
            int mColor = arrColor[mRandom.nextInt(arrColor.length)];
            GradientDrawable gd0 = (GradientDrawable) ViewHolder.getAvatarImage(holder).getBackground();
            GradientDrawable gd1 = (GradientDrawable) ViewHolder.getInitialText(holder).getBackground();
            // The avatar comes from a contact URI stored against the number. A null or empty URI
            // takes the initial-or-default branch below.
            String contactUri = database.getContactUri(((Bean) recentCalls.get(position)).getNumber());
            if (contactUri != null && !contactUri.equalsIgnoreCase("")) {
                ViewHolder.getInitialText(holder).setVisibility(View.GONE);
                ViewHolder.getAvatarImage(holder).setVisibility(View.VISIBLE);
                (ViewHolder.getAvatarImage(holder)).setImageURI(Uri.parse(database.getContactUri(((Bean) recentCalls.get(position)).getNumber())));
                (ViewHolder.getAvatarImage(holder)).setPadding(0, 0, 0, 0);
                // If the URI loaded no drawable, the row falls back to the same logic used when
                // there is no URI: a coloured initial for a named row, otherwise the grey default
                // avatar.
                if (ViewHolder.getAvatarImage(holder).getDrawable() == null) {
                    ViewHolder.getAvatarImage(holder).setVisibility(View.GONE);
                    ViewHolder.getInitialText(holder).setVisibility(View.VISIBLE);
                    if (((Bean) recentCalls.get(position)).getName() != null && !((Bean) recentCalls.get(position)).getName().equals("")) {
                        ViewHolder.getPhotoImage(holder).setBackgroundTintList(ColorStateList.valueOf(mColor));
                        gd0.setColor(mColor);
                        gd1.setColor(mColor);
                        ViewHolder.getInitialText(holder).setText(firstInitial);
                    } else {
                        // A row with no name has no initial to show, so the default avatar stays
                        // visible with neutral grey and white backgrounds.
                        ViewHolder.getAvatarImage(holder).setVisibility(View.VISIBLE);
                        ViewHolder.getInitialText(holder).setVisibility(View.GONE);
                        ViewHolder.getAvatarImage(holder).setImageDrawable(context.getResources().getDrawable(R.drawable.ic_default_avatar));
                        ViewHolder.getPhotoImage(holder).setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#E0E0E0")));
                        gd0.setColor(Color.parseColor("#FFFFFF"));
                        gd1.setColor(Color.parseColor("#E0E0E0"));
                    }
                }
            } else {
                ViewHolder.getAvatarImage(holder).setVisibility(View.GONE);
                ViewHolder.getInitialText(holder).setVisibility(View.VISIBLE);
                if (((Bean) recentCalls.get(position)).getName() != null && !((Bean) recentCalls.get(position)).getName().equals("")) {
                    ViewHolder.getInitialText(holder).setText(firstInitial);
                    ViewHolder.getPhotoImage(holder).setBackgroundTintList(ColorStateList.valueOf(mColor));
                    gd0.setColor(mColor);
                    gd1.setColor(mColor);
                } else {
                    ViewHolder.getAvatarImage(holder).setVisibility(View.VISIBLE);
                    ViewHolder.getInitialText(holder).setVisibility(View.GONE);
                    ViewHolder.getAvatarImage(holder).setImageDrawable(context.getResources().getDrawable(R.drawable.ic_default_avatar));
                    ViewHolder.getPhotoImage(holder).setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#E0E0E0")));
                    gd0.setColor(Color.parseColor("#FFFFFF"));
                    gd1.setColor(Color.parseColor("#E0E0E0"));
                }
            }
            Date callDate = ((Bean) recentCalls.get(position)).getDate();
            System.out.println("my date in list aapter " + callDate);
            // Date.toString has the form "EEE MMM dd HH:mm:ss zzz yyyy", so split(" ") gives six
            // parts, and index 3 is the 24-hour time.
            if (callDate != null && !callDate.equals("")) {
                String date = callDate.toString();
                String[] parseDate = date.split(" ");
                String dayYear = parseDate[0];
                String monthName = parseDate[1];
                String dateInt = parseDate[2];
                String time = parseDate[3];
                String TimeZone = parseDate[4];
                String Year = parseDate[5];
                String[] arrTime = time.split(":");
                String hour = arrTime[0];
                String min = arrTime[1];
                String sec = arrTime[2];
                String am_pm = "";
                int hourOfDay = Integer.parseInt(hour);
                // Converts to a 12-hour clock. An hour of 14 becomes "2" with "PM,", 12 stays "12"
                // with "PM,", and 00 through 11 keep their two-digit form with "AM,".
                if (hourOfDay < 12) {
                    am_pm = "AM,";
                } else {
                    if (hourOfDay > 12) {
                        hour = String.valueOf(hourOfDay - 12);
                    }
                    am_pm = "PM,";
                }
                System.out.println("date print<<>>..  " + dayYear + "  " + monthName + " " + dateInt + " " + time + "  " + TimeZone);

                System.out.println("date print >>>>>>>>>> " + date);

                String sType = ((Bean) recentCalls.get(position)).getNote();

                // The type label and the time are set only when a date exists, so a row without
                // one keeps whatever a recycled view showed before.
                ViewHolder.getTypeText(holder).setText(sType);
                ViewHolder.getTimeText(holder).setText(hour + ":" + min + " " + am_pm);
            }
            String duration = ((Bean) recentCalls.get(position)).getLabel();

            // The label must have three colon-separated numeric parts, or the array access or
            // Integer.parseInt throws.
            String[] time = duration.split(":");
            String hr = time[0];
            String min = time[1];
            String sec = time[2];
            // Zero units at the front are dropped. "01:02:03" gives " 01hr 02m 03s", "00:05:09"
            // gives " 05m 09s", and "00:00:07" gives " 07s".
            if (Integer.parseInt(hr) > 0) {

                duration = " " + hr + "hr " + min + "m " + sec + "s";
                ViewHolder.getDurationText(holder).setText(duration);
            } else if (Integer.parseInt(min) > 0) {

                duration = " " + min + "m " + sec + "s";
                ViewHolder.getDurationText(holder).setText(duration);
            } else {
                duration = " " + sec + "s";
                ViewHolder.getDurationText(holder).setText(duration);
            }

            ViewHolder.getNumberText(holder).setText(((Bean) recentCalls.get(position)).getNumber());

            // The checkbox state comes from the Bean on every bind, so recycled rows do not carry
            // over another row's check.
            ViewHolder.getCheckBox(holder).setChecked(((Bean) recentCalls.get(position)).isBlocked());

            // The selection views are only shown in selection mode

            if (!selectionMode) {
                ViewHolder.getSelectionText(holder).setVisibility(View.GONE);
                ViewHolder.getCheckBox(holder).setVisibility(View.GONE);

            } else {
                ViewHolder.getSelectionText(holder).setVisibility(View.VISIBLE);
                ViewHolder.getCheckBox(holder).setVisibility(View.VISIBLE);
            }

            // We add an onClick listener to the checkbox
            ViewHolder.getCheckBox(holder).setOnClickListener(view -> onItemCheckChanged(position, view));
        }
        return convertView;
    }

    // This class is used to store the views of a list row
    private static class ViewHolder {

        private TextView durationText;
        private TextView nameText;
        private TextView typeText;
        private TextView selectionText;
        private TextView numberText;
        private TextView timeText;
        private ImageView badgeImage;
        private ImageView placeholderImage;
        private CheckBox checkBox;
        private CircleImageView avatarImage;
        private CircleImageView photoImage;
        private TextView initialText;
        private ImageView callTypeIcon;

        static TextView getTypeText(ViewHolder holder) {
            return holder.typeText;
        }

        static ImageView getPlaceholderImage(ViewHolder holder) {
            return holder.placeholderImage;
        }

        static TextView getDurationText(ViewHolder holder) {
            return holder.durationText;
        }

        static TextView getSelectionText(ViewHolder holder) {
            return holder.selectionText;
        }

        static ImageView getBadgeImage(ViewHolder holder) {
            return holder.badgeImage;
        }

        static TextView getTimeText(ViewHolder holder) {
            return holder.timeText;
        }

        static TextView getNameText(ViewHolder holder) {
            return holder.nameText;
        }

        static TextView getNumberText(ViewHolder holder) {
            return holder.numberText;
        }

        static CheckBox getCheckBox(ViewHolder holder) {
            return holder.checkBox;
        }

        static TextView getInitialText(ViewHolder holder) {
            return holder.initialText;
        }

        static ImageView getCallTypeIcon(ViewHolder holder) {
            return holder.callTypeIcon;
        }

        static CircleImageView getPhotoImage(ViewHolder holder) {
            return holder.photoImage;
        }

        static CircleImageView getAvatarImage(ViewHolder holder) {
            return holder.avatarImage;
        }

        static void setTypeText(ViewHolder holder, TextView typeText) {
            holder.typeText = typeText;
        }

        static void setPlaceholderImage(ViewHolder holder, ImageView placeholderImage) {
            holder.placeholderImage = placeholderImage;
        }

        static void setDurationText(ViewHolder holder, TextView durationText) {
            holder.durationText = durationText;
        }

        static void setSelectionText(ViewHolder holder, TextView selectionText) {
            holder.selectionText = selectionText;
        }

        static void setBadgeImage(ViewHolder holder, ImageView badgeImage) {
            holder.badgeImage = badgeImage;
        }

        static void setTimeText(ViewHolder holder, TextView timeText) {
            holder.timeText = timeText;
        }

        static void setNameText(ViewHolder holder, TextView nameText) {
            holder.nameText = nameText;
        }

        static void setNumberText(ViewHolder holder, TextView numberText) {
            holder.numberText = numberText;
        }

        static void setCheckBox(ViewHolder holder, CheckBox checkBox) {
            holder.checkBox = checkBox;
        }

        static void setInitialText(ViewHolder holder, TextView initialText) {
            holder.initialText = initialText;
        }

        static void setCallTypeIcon(ViewHolder holder, ImageView callTypeIcon) {
            holder.callTypeIcon = callTypeIcon;
        }

        static void setPhotoImage(ViewHolder holder, CircleImageView photoImage) {
            holder.photoImage = photoImage;
        }

        static void setAvatarImage(ViewHolder holder, CircleImageView avatarImage) {
            holder.avatarImage = avatarImage;
        }
    }

    /**
     * Holds only the container that the banner view is added to.
     */
    private static class AdsHolder {
        private LinearLayout adContainer;

        static LinearLayout getAdContainer(AdsHolder holder) {
            return holder.adContainer;
        }

        static void setAdContainer(AdsHolder holder, LinearLayout adContainer) {
            holder.adContainer = adContainer;
        }

    }

}
