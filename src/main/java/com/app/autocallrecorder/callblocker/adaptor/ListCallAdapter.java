/*
 * Binds a list of call-log entries to the rows of a ListView, one row for each Bean in the list
 * given to the constructor. For each row, getView reuses or inflates the row layout. It then fills
 * in a display name, an avatar (a contact photo looked up through MyDataBase, otherwise initials
 * or a default drawable), a reformatted date, the duration, the number and an icon chosen by call
 * type. Row views are cached in a ViewHolder stored as the view's tag, so every bind has to
 * overwrite each field it shows. Name parsing leaves its pieces in instance fields, and the avatar
 * step reads them later in the same getView call.
 */
package com.app.autocallrecorder.callblocker.adaptor;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.autocallrecorder.R;
import com.app.autocallrecorder.callblocker.Database.MyDataBase;
import com.app.autocallrecorder.callblocker.callblocking.Bean;
import com.galrifen.callerid.utils.CircleImageView;

import java.util.ArrayList;
import java.util.Date;

public class ListCallAdapter extends BaseAdapter {

    /**
     * View-type ids. getViewTypeCount reports 2, but getItemViewType returns viewTypeSecond for
     * every position.
     */
    private final int viewTypeFirst = 0;
    private final int viewTypeSecond = 1;

    /**
     * Holds callblocking Bean objects, cast at each use. Its size is the row count. The caller's
     * list is kept by reference, not copied.
     */
    private ArrayList beans;

    private Context context;

    private ArrayList outgoingList;
    private ArrayList incomingList;
    private ArrayList missedList;
    /**
     * Scratch state written by getView for the row being bound. These are instance fields, so each
     * one keeps the previous row's value until it is overwritten.
     */
    private String name, firstInitial, secondInitial;
    private String[] nameParts;
    private String firstName, secondName;
    /**
     * Used once or twice per bind to look up a contact image URI by phone number.
     */
    private MyDataBase dataBase;

    /**
     * The call log must hold callblocking Bean objects, because getView casts every element to
     * that type.
     */
    public ListCallAdapter(Context context, ArrayList callLog) {
        this.context = context;
        this.beans = callLog;
        missedList = new ArrayList();
        incomingList = new ArrayList();
        outgoingList = new ArrayList();
        dataBase = new MyDataBase(context);
    }

    // Every row uses the call log layout.
    public int getItemViewType(int position) {
        return viewTypeSecond;
    }

    /**
     * Must be greater than every value getItemViewType returns, or the ListView's recycler cannot
     * index the type.
     */
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    /**
     * Returns the boxed position, not the Bean. Code that needs the row's data reads beans
     * directly.
     */
    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    /**
     * Binds one row in a fixed order: holder, name, avatar, date, duration, number, then call-type
     * icon. The missed-call branch at the end overrides the avatar set earlier.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (getItemViewType(position) == viewTypeSecond) {

            System.out.println("<<<123 here in side if");
            // A fresh row looks up its child views once and keeps them in a holder, so recycled
            // rows skip findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.v, null);
                ViewHolder.setNameView(holder, (TextView) convertView.findViewById(com.app.autocallrecorder.R.id.s2));
                ViewHolder.setNumberView(holder, (TextView) convertView.findViewById(com.app.autocallrecorder.R.id.O2));
                ViewHolder.setDateView(holder, (TextView) convertView.findViewById(com.app.autocallrecorder.R.id.D0));
                ViewHolder.setDurationView(holder, (TextView) convertView.findViewById(com.app.autocallrecorder.R.id.l0));
                ViewHolder.setPhotoView(holder, (CircleImageView) convertView.findViewById(com.app.autocallrecorder.R.id.j1));
                ViewHolder.setInitialsView(holder, (TextView) convertView.findViewById(com.app.autocallrecorder.R.id.z4));
                ViewHolder.setCallTypeIcon(holder, (ImageView) convertView.findViewById(com.app.autocallrecorder.R.id.i1));

                convertView.setTag(holder);


            } else {


                // A recycled row still shows the last row's text and images. Any field this bind
                // leaves unset keeps that old content.
                holder = (ViewHolder) convertView.getTag();


            }


            // Collapses runs of spaces and trims before splitting. For example, "  ab   cd ef "
            // becomes "ab cd ef", the parts are [ab, cd, ef], and the initials are "a" and "c".
            if (((Bean) beans.get(position)).getName() != null && !((Bean) beans.get(position)).getName().equals("")) {
                name = ((Bean) beans.get(position)).getName();
                String tempName = name.replaceAll("( +)", " ").trim();
                nameParts = tempName.split(" ");

                firstName = nameParts[0];
                // A name made only of spaces trims to "", which splits to [""], so firstInitial
                // becomes "" rather than throwing.
                firstInitial = firstName.isEmpty() ? "" : firstName.substring(0, 1);

                // secondInitial is updated only when there are two or more parts. A one-word name
                // leaves whatever value it held before.
                if (nameParts.length > 1) {
                    secondName = nameParts[1];
                    secondInitial = secondName.substring(0, 1);
                }

                ViewHolder.getNameView(holder).setText(tempName);
            } else {
                // A null or empty name shows "Unknown" and leaves nameParts and the initials from
                // the previous bind untouched.
                ViewHolder.getNameView(holder).setText("Unknown");
            }

            // A null or empty result means no stored photo, and the row falls through to the
            // initials branch below.
            String imageUrl = dataBase.getContactImageUri(((Bean) beans.get(position)).number);

            if(imageUrl != null && !imageUrl.equalsIgnoreCase("")) {
                ViewHolder.getInitialsView(holder).setVisibility(View.GONE);
                ViewHolder.getPhotoView(holder).setVisibility(View.VISIBLE);
                // The URI is looked up a second time here instead of reusing imageUrl. If the
                // image cannot be decoded, the view is left with no drawable, which the check
                // below catches.
                ViewHolder.getPhotoView(holder).setImageURI(
                        Uri.parse(dataBase.getContactImageUri(((Bean) beans.get(position)).number)));


                // Fallback when the photo failed to load. A spaced name with two or more parts
                // shows two initials on background b. A name without a space shows one initial. A
                // null or empty name shows drawable e in the photo view instead.
                if (ViewHolder.getPhotoView(holder).getDrawable() == null) {
                    ViewHolder.getPhotoView(holder).setVisibility(View.GONE);
                    ViewHolder.getInitialsView(holder).setVisibility(View.VISIBLE);
                    if (((Bean) beans.get(position)).getName() != null && ((Bean) beans.get(position)).getName().contains(" ")) {
                        if (nameParts.length > 1 && ((Bean) beans.get(position)).getName() != null) {
                            ViewHolder.getInitialsView(holder).setText(firstInitial + secondInitial);
                            ViewHolder.getInitialsView(holder).setBackground(context.getResources().getDrawable(com.app.autocallrecorder.R.drawable.b));
                        }
                    } else if (((Bean) beans.get(position)).getName() != null && !((Bean) beans.get(position)).getName().equals("")) {
                        ViewHolder.getInitialsView(holder).setText(firstInitial);
                    } else {
                        ViewHolder.getPhotoView(holder).setVisibility(View.VISIBLE);
                        ViewHolder.getInitialsView(holder).setVisibility(View.GONE);
                        ViewHolder.getPhotoView(holder).setImageDrawable(context.getResources().getDrawable(com.app.autocallrecorder.R.drawable.e));

                    }
                }
            }else {
                // No stored photo. The same initials rules apply as in the fallback above, except
                // that a null or empty name gets drawable f.
                ViewHolder.getPhotoView(holder).setVisibility(View.GONE);
                ViewHolder.getInitialsView(holder).setVisibility(View.VISIBLE);
                if (((Bean) beans.get(position)).getName() != null && ((Bean) beans.get(position)).getName().contains(" ")) {
                    if (nameParts.length > 1 && ((Bean) beans.get(position)).getName() != null) {
                        ViewHolder.getInitialsView(holder).setText(firstInitial + secondInitial);
                        ViewHolder.getInitialsView(holder).setBackground(context.getResources().getDrawable(com.app.autocallrecorder.R.drawable.b));
                    }
                } else if (((Bean) beans.get(position)).getName() != null && !((Bean) beans.get(position)).getName().equals("")) {
                    ViewHolder.getInitialsView(holder).setText(firstInitial);
                } else {
                    ViewHolder.getPhotoView(holder).setVisibility(View.VISIBLE);
                    ViewHolder.getInitialsView(holder).setVisibility(View.GONE);
                    ViewHolder.getPhotoView(holder).setImageDrawable(context.getResources().getDrawable(com.app.autocallrecorder.R.drawable.f));

                }
            }

            // A null date skips this block, so a recycled row keeps its previous date text.
            Date date = ((Bean) beans.get(position)).getDate();
            System.out.println("my date in list aapter " + date);
            if (date != null && !date.equals("")) {
                String myDate = date.toString();
                // Relies on Date.toString's fixed English layout "EEE MMM dd HH:mm:ss zzz yyyy":
                // the tokens are day name, month, day, time, zone and year. A time of "14:07:33"
                // splits into hours "14" and minutes "07".
                String[] dateSplit = myDate.split(" ");
                String day = dateSplit[0];
                String month = dateSplit[1];
                String date1 = dateSplit[2];
                String time = dateSplit[3];
                String timeZone = dateSplit[4];
                String year = dateSplit[5];
                String[] timeSplit = time.split(":");
                String hours = timeSplit[0];
                String minutes = timeSplit[1];
                String seconds = timeSplit[2];

                System.out.println("date print  " + day + "  " + time + "  " + timeZone);
                System.out.println("date print >>>>>>>>>> " + myDate);

                // Expands the three-letter month, matched case-insensitively, into "Month dd, yyyy
                // HH:mm-". Seconds and zone are dropped. A month outside these twelve leaves the
                // date text unchanged.
                if (month.equalsIgnoreCase("jan")) {
                    ViewHolder.getDateView(holder).setText("January " + date1 + ", " + year + " " + hours + ":" + minutes + "-");
                } else if (month.equalsIgnoreCase("feb")) {
                    ViewHolder.getDateView(holder).setText("February " + date1 + ", " + year + " " + hours + ":" + minutes + "-");
                } else if (month.equalsIgnoreCase("Mar")) {
                    ViewHolder.getDateView(holder).setText("March " + date1 + ", " + year + " " + hours + ":" + minutes + "-");
                } else if (month.equalsIgnoreCase("Apr")) {
                    ViewHolder.getDateView(holder).setText("April " + date1 + ", " + year + " " + hours + ":" + minutes + "-");
                } else if (month.equalsIgnoreCase("may")) {
                    ViewHolder.getDateView(holder).setText("May " + date1 + ", " + year + " " + hours + ":" + minutes + "-");
                } else if (month.equalsIgnoreCase("jun")) {
                    ViewHolder.getDateView(holder).setText("June " + date1 + ", " + year + " " + hours + ":" + minutes + "-");
                } else if (month.equalsIgnoreCase("jul")) {
                    ViewHolder.getDateView(holder).setText("July " + date1 + ", " + year + " " + hours + ":" + minutes + "-");
                } else if (month.equalsIgnoreCase("aug")) {
                    ViewHolder.getDateView(holder).setText("August " + date1 + ", " + year + " " + hours + ":" + minutes + "-");
                } else if (month.equalsIgnoreCase("sep")) {
                    ViewHolder.getDateView(holder).setText("September " + date1 + ", " + year + " " + hours + ":" + minutes + "-");
                } else if (month.equalsIgnoreCase("oct")) {
                    ViewHolder.getDateView(holder).setText("October " + date1 + ", " + year + " " + hours + ":" + minutes + "-");
                } else if (month.equalsIgnoreCase("nov")) {
                    ViewHolder.getDateView(holder).setText("November " + date1 + ", " + year + " " + hours + ":" + minutes + "-");
                } else if (month.equalsIgnoreCase("dec")) {
                    ViewHolder.getDateView(holder).setText("December " + date1 + ", " + year + " " + hours + ":" + minutes + "-");
                }

            }


            // The duration is shown as stored, with no unit conversion.
            ViewHolder.getDurationView(holder).setText(" Duration: " + ((Bean) beans.get(position)).getDuration());


            ViewHolder.getNumberView(holder).setText(((Bean) beans.get(position)).getNumber());
            // Call types are matched case-insensitively against "Outgoing", "Missed" and
            // "Incoming". Any other value shows no icon.
            ViewHolder.getCallTypeIcon(holder).setImageDrawable(null);
            // The icon was cleared just above, so a null or unmatched call type leaves the row
            // without an icon even when it is recycled.
            if (((Bean) beans.get(position)).getCallType() != null) {

                if (((Bean) beans.get(position)).getCallType().equalsIgnoreCase("Outgoing")) {
                    // Appends a Boolean for every outgoing row bound, so the list grows each time
                    // the row is scrolled back into view.
                    outgoingList.add(((Bean) beans.get(position)).getCallType().equalsIgnoreCase("Outgoing"));
                    System.out.println("missed array " + missedList.size());

                    ViewHolder.getCallTypeIcon(holder).setImageResource(R.drawable.w);
                } else if (((Bean) beans.get(position)).getCallType().equalsIgnoreCase("Missed")) {
                    missedList.add(((Bean) beans.get(position)).getCallType().equalsIgnoreCase("Missed"));

                    ViewHolder.getCallTypeIcon(holder).setImageResource(R.drawable.v);
                    // Runs after the avatar logic, so for missed calls drawable o replaces any
                    // photo or default image. The visibility chosen earlier stays as it was.
                    ViewHolder.getPhotoView(holder).setImageDrawable(context.getResources().getDrawable(R.drawable.o));

                } else if (((Bean) beans.get(position)).getCallType().equalsIgnoreCase("Incoming")) {
                    incomingList.add(((Bean) beans.get(position)).getCallType().equalsIgnoreCase("Incoming"));
                    ViewHolder.getCallTypeIcon(holder).setImageResource(R.drawable.k);

                }

            }


            return convertView;
        } else {
            System.out.println("<<<123 here in side else list view ads count");
        }
        return null;
    }


    /**
     * Caches a row's child views. The static accessors take the holder explicitly instead of using
     * instance methods.
     */
    private static class ViewHolder {
        private TextView nameView;
        private TextView numberView;
        private TextView durationView;
        private TextView dateView;

        private TextView initialsView;
        private CircleImageView photoView;
        private ImageView callTypeIcon;


        static TextView getNameView(ViewHolder holder) {
            return holder.nameView;
        }

        static void setNameView(ViewHolder holder, TextView nameView) {
            holder.nameView = nameView;
        }

        static TextView getNumberView(ViewHolder holder) {
            return holder.numberView;
        }

        static void setNumberView(ViewHolder holder, TextView numberView) {
            holder.numberView = numberView;
        }

        static TextView getDurationView(ViewHolder holder) {
            return holder.durationView;
        }

        static void setDurationView(ViewHolder holder, TextView durationView) {
            holder.durationView = durationView;
        }

        static TextView getDateView(ViewHolder holder) {
            return holder.dateView;
        }

        static void setDateView(ViewHolder holder, TextView dateView) {
            holder.dateView = dateView;
        }

        static TextView getInitialsView(ViewHolder holder) {
            return holder.initialsView;
        }

        static void setInitialsView(ViewHolder holder, TextView initialsView) {
            holder.initialsView = initialsView;
        }

        static CircleImageView getPhotoView(ViewHolder holder) {
            return holder.photoView;
        }

        static void setPhotoView(ViewHolder holder, CircleImageView photoView) {
            holder.photoView = photoView;
        }

        static ImageView getCallTypeIcon(ViewHolder holder) {
            return holder.callTypeIcon;
        }

        static void setCallTypeIcon(ViewHolder holder, ImageView callTypeIcon) {
            holder.callTypeIcon = callTypeIcon;
        }





    }






}
