/*
 * Binds a list of call records to ListView rows, showing each record's name, number, formatted
 * date, duration and call-type icon, plus a contact photo or letter initials. Every row goes
 * through getView, which inflates or recycles a row view, caches its child views in a ViewHolder,
 * then fills them from the Bean at that position. The photo comes from a contact image URI looked
 * up in MyDataBase by number. When that URI is empty or the image fails to load, initials or a
 * fallback drawable take its place. Parsed name parts live in fields, so each getView call
 * overwrites what the previous call left there.
 */
package com.app.dashboardnew.callblocker.adaptor;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.autocallrecorder.R;
import com.app.autocallrecorder.views.CircleImageView;
import com.app.dashboardnew.callblocker.Database.MyDataBase;
import com.app.dashboardnew.callblocker.callblocking.Bean;

import java.util.ArrayList;
import java.util.Date;

public class ListCallAdapter extends BaseAdapter {
    private final int viewTypeNone = 0;

    private final int viewTypeItem = 1;

    private Context context;

    private MyDataBase database;

    /**
     * The caller's list is kept by reference, so its current size is the row count, and each
     * element is cast to the callblocking Bean when a row is bound.
     */
    private ArrayList beans;

    /**
     * Starts the three call-type lists empty and opens a MyDataBase on the given context for the
     * photo lookups in getView.
     */
    public ListCallAdapter(Context context, ArrayList beans) {
        this.context = context;
        this.beans = beans;
        incomingCalls = new ArrayList();
        outgoingCalls = new ArrayList();
        missedCalls = new ArrayList();
        database = new MyDataBase(context);
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    /**
     * Each bind of an Outgoing, Missed or Incoming row appends Boolean true to the matching list,
     * so the sizes count binds, including rebinds as rows scroll back into view, not distinct
     * calls.
     */
    private ArrayList outgoingCalls;
    private ArrayList missedCalls;
    private ArrayList incomingCalls;

    /**
     * Scratch state for the current row's name: getView fills these for a row with a non-empty
     * name and reads them later in the same call; a row without a name leaves them as an earlier
     * row set them.
     */
    private String [] nameParts;
    private String firstName;
    private String firstInitial;
    private String secondName;
    private String secondInitial;
    private String fullName;

    /**
     * Caches a row's child views so findViewById runs only when a row is inflated; the static
     * accessors take the holder as an argument.
     */
    private static class ViewHolder {
        private TextView initial;
        private TextView date;
        private TextView duration;
        private TextView number;
        private TextView name;
        private ImageView icon;
        private CircleImageView photo;

        static TextView getInitial(ViewHolder holder) {
            return holder.initial;
        }

        static void setInitial(ViewHolder holder, TextView initial) {
            holder.initial = initial;
        }

        static TextView getDate(ViewHolder holder) {
            return holder.date;
        }

        static void setDate(ViewHolder holder, TextView date) {
            holder.date = date;
        }

        static TextView getDuration(ViewHolder holder) {
            return holder.duration;
        }

        static void setDuration(ViewHolder holder, TextView duration) {
            holder.duration = duration;
        }

        static TextView getNumber(ViewHolder holder) {
            return holder.number;
        }

        static void setNumber(ViewHolder holder, TextView number) {
            holder.number = number;
        }

        static TextView getName(ViewHolder holder) {
            return holder.name;
        }

        static void setName(ViewHolder holder, TextView name) {
            holder.name = name;
        }

        static ImageView getIcon(ViewHolder holder) {
            return holder.icon;
        }

        static void setIcon(ViewHolder holder, ImageView icon) {
            holder.icon = icon;
        }

        static CircleImageView getPhoto(ViewHolder holder) {
            return holder.photo;
        }

        static void setPhoto(ViewHolder holder, CircleImageView photo) {
            holder.photo = photo;
        }
    }


    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Declares two row types, but getItemViewType returns 1 for every position, so only that type
     * is produced.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return viewTypeItem;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        int type = getItemViewType(i);

        // The type is 1 for every position, so case 1 binds each row; the default case would
        // return a null view.
        switch (type) {
            case 1:
                System.out.println("<<<123 here in side if");
                ViewHolder h;
                // A null view means the ListView has no row to recycle, so R.layout.v is inflated
                // and its views are cached in a ViewHolder kept as the tag; a recycled view
                // already carries that tag.
                if (view == null) {
                    h = new ViewHolder();
                    // Passing null as the parent inflates without layout params from the ListView.
                    view = LayoutInflater.from(context).inflate(R.layout.v, null);
                    ViewHolder.setName(h,view.findViewById(R.id.s2));
                    ViewHolder.setNumber(h,view.findViewById(R.id.O2));
                    ViewHolder.setDate(h,view.findViewById(R.id.D0));
                    ViewHolder.setDuration(h,view.findViewById(R.id.l0));
                    ViewHolder.setPhoto(h,view.findViewById(R.id.j1));
                    ViewHolder.setInitial(h,view.findViewById(R.id.z4));
                    ViewHolder.setIcon(h,view.findViewById(R.id.i1));

                    view.setTag(h);

                } else {
                    h = (ViewHolder) view.getTag();

                }
                // A non-empty name is normalized and split for initials; a null or empty name
                // shows the text Unknown.
                if (((Bean) beans.get(i)).getName() != null && !((Bean) beans.get(i)).getName().equals("")) {

                    fullName = ((Bean) beans.get(i)).getName();
                    // Collapses runs of spaces and trims, e.g. "  Ann   Lee " becomes "Ann Lee",
                    // which splits to ["Ann", "Lee"] and gives initials A and L.
                    fullName = fullName.replaceAll("( +)", " ").trim();
                    nameParts = fullName.split(" ");
                    firstName = nameParts[0];
                    // The isEmpty guard covers an all-space name: trim leaves "", split returns
                    // [""], and substring(0,1) on "" would throw.
                    firstInitial = firstName.isEmpty() ? "" : firstName.substring(0,1);


                    // A second initial exists only for names of two or more words; words after the
                    // second are ignored.
                    if(nameParts.length > 1) {
                        secondName = nameParts[1];
                        secondInitial = secondName.substring(0,1);
                    }
                    ViewHolder.getName(h).setText(fullName);
                } else {
                    ViewHolder.getName(h).setText("Unknown");
                }


                // Looks up a stored image URI by the Bean's public number field; a non-empty
                // result tries the photo first, otherwise the row goes straight to initials.
                String uri = database.getContactImageUri(((Bean) beans.get(i)).number);
                if (uri != null && !uri.equalsIgnoreCase("")) {

                    ViewHolder.getInitial(h).setVisibility(View.GONE);

                    ViewHolder.getPhoto(h).setVisibility(View.VISIBLE);

                    // Calls getContactImageUri a second time and parses its result; if the image
                    // fails to load the view has no drawable, which the next check uses to fall
                    // back to initials.
                    ViewHolder.getPhoto(h).setImageURI(Uri.parse(database.getContactImageUri(((Bean) beans.get(i)).number)));
                    if (ViewHolder.getPhoto(h).getDrawable() == null) {
                        ViewHolder.getPhoto(h).setVisibility(View.GONE);
                        ViewHolder.getInitial(h).setVisibility(View.VISIBLE);
                        // Two initials need a space in the raw name and at least two parts after
                        // splitting, e.g. "Ann Lee" shows "AL" on background b; a name such as "
                        // Ann" matches the space test but trims to one word, so no initial text is
                        // set here.
                        if (((Bean) beans.get(i)).getName() != null && ((Bean) beans.get(i)).getName().contains(" ")) {
                            if(nameParts.length > 1){
                                if (((Bean) beans.get(i)).getName() != null) {
                                    ViewHolder.getInitial(h).setText(firstInitial + secondInitial);
                                    ViewHolder.getInitial(h).setBackground(context.getResources().getDrawable(R.drawable.b));
                                }
                            }
                        } else if (((Bean) beans.get(i)).getName() != null && !((Bean) beans.get(i)).getName().equals("")) {
                            // A one-word name shows its single first character, with no background
                            // change.
                            ViewHolder.getInitial(h).setText(firstInitial);

                        }
                        else {
                            // With no name at all, the initials view is hidden and drawable e
                            // fills the photo view instead.
                            ViewHolder.getPhoto(h).setVisibility(View.VISIBLE);
                            ViewHolder.getInitial(h).setVisibility(View.GONE);
                            ViewHolder.getPhoto(h).setImageDrawable(context.getResources().getDrawable(R.drawable.e));

                        }
                    }
                } else {
                    // With no stored image the same initials rules apply, except that the nameless
                    // fallback uses drawable f.
                    ViewHolder.getPhoto(h).setVisibility(View.GONE);
                    ViewHolder.getInitial(h).setVisibility(View.VISIBLE);

                    if (((Bean) beans.get(i)).getName() != null && ((Bean) beans.get(i)).getName().contains(" ")) {
                        if(nameParts.length > 1) {
                            if (((Bean) beans.get(i)).getName() != null) {
                                ViewHolder.getInitial(h).setText(firstInitial + secondInitial);
                                ViewHolder.getInitial(h).setBackground(context.getResources().getDrawable(R.drawable.b));

                            }
                        }
                    } else if (((Bean) beans.get(i)).getName() != null && !((Bean) beans.get(i)).getName().equals("")) {
                        ViewHolder.getInitial(h).setText(firstInitial);

                    }else {
                        ViewHolder.getPhoto(h).setVisibility(View.VISIBLE);
                        ViewHolder.getInitial(h).setVisibility(View.GONE);
                        ViewHolder.getPhoto(h).setImageDrawable(context.getResources().getDrawable(R.drawable.f));

                    }
                }



                // Date text is set only when the Bean has a date; otherwise a recycled row keeps
                // its previous date text.
                Date date = ((Bean) beans.get(i)).getDate();
                System.out.println("my date in list aapter " + date);
                if (date != null) {
                    if (!date.equals("")) {

                        // Date.toString() gives "EEE MMM dd HH:mm:ss zzz yyyy"
                        String date11 = date.toString();
                        // After splitting on spaces, index 1 holds the month abbreviation, 2 the
                        // day of month, 3 the time, 4 the zone and 5 the year; the time then
                        // splits into hours, minutes and seconds.
                        String[] date12 = date11.split(" ");
                        String day = date12[0];
                        String month = date12[1];
                        String month1 = date12[2];
                        String time = date12[3];
                        String year = date12[4];
                        String year1 = date12[5];
                        String[] time1 = time.split(":");
                        String hourMin = time1[0];
                        String hourMin1 = time1[1];
                        String hourMin2 = time1[2];
                        System.out.println("date print  " + day + "  " + time + "  " + year);
                        System.out.println("date print >>>>>>>>>> " + date11);


                                // Maps the English month abbreviation to its full name as "<Month>
                                // dd, yyyy HH:mm-", dropping seconds and zone; tokens Mar, 05 and
                                // 14:07:09 give "March 05, yyyy 14:07-". An unmatched month leaves
                                // the date view unchanged.
                                if (month.equalsIgnoreCase("jan")) {
                                    ViewHolder.getDate(h).setText("January " + month1 + ", " + year1 + " " + hourMin + ":" + hourMin1 + "-");
                                } else if (month.equalsIgnoreCase("feb")) {
                                    ViewHolder.getDate(h).setText("February " + month1 + ", " + year1 + " " + hourMin + ":" + hourMin1 + "-");
                                } else if (month.equalsIgnoreCase("Mar")) {
                                    ViewHolder.getDate(h).setText("March " + month1 + ", " + year1 + " " + hourMin + ":" + hourMin1 + "-");
                                } else if (month.equalsIgnoreCase("Apr")) {
                                    ViewHolder.getDate(h).setText("April " + month1 + ", " + year1 + " " + hourMin + ":" + hourMin1 + "-");
                                } else if (month.equalsIgnoreCase("may")) {
                                    ViewHolder.getDate(h).setText("May " + month1 + ", " + year1 + " " + hourMin + ":" + hourMin1 + "-");
                                } else if (month.equalsIgnoreCase("jun")) {
                                    ViewHolder.getDate(h).setText("June " + month1 + ", " + year1 + " " + hourMin + ":" + hourMin1 + "-");
                                } else if (month.equalsIgnoreCase("jul")) {
                                    ViewHolder.getDate(h).setText("July " + month1 + ", " + year1 + " " + hourMin + ":" + hourMin1 + "-");
                                } else if (month.equalsIgnoreCase("aug")) {
                                    ViewHolder.getDate(h).setText("August " + month1 + ", " + year1 + " " + hourMin + ":" + hourMin1 + "-");
                                } else if (month.equalsIgnoreCase("sep")) {
                                    ViewHolder.getDate(h).setText("September " + month1 + ", " + year1 + " " + hourMin + ":" + hourMin1 + "-");
                                } else if (month.equalsIgnoreCase("oct")) {
                                    ViewHolder.getDate(h).setText("October " + month1 + ", " + year1 + " " + hourMin + ":" + hourMin1 + "-");
                                } else if (month.equalsIgnoreCase("nov")) {
                                    ViewHolder.getDate(h).setText("November " + month1 + ", " + year1 + " " + hourMin + ":" + hourMin1 + "-");
                                } else if (month.equalsIgnoreCase("dec")) {
                                    ViewHolder.getDate(h).setText("December " + month1 + ", " + year1 + " " + hourMin + ":" + hourMin1 + "-");
                                }
                    }
                }
                // Duration is shown as stored, after the " Duration: " prefix; a null duration
                // shows the word null.
                ViewHolder.getDuration(h).setText(" Duration: " + ((Bean) beans.get(i)).getDuration());
                ViewHolder.getNumber(h).setText(((Bean) beans.get(i)).getNumber());


                // A null or unlisted call type shows no icon.
                ViewHolder.getIcon(h).setImageDrawable(null);
                if (((Bean) beans.get(i)).getCallType() != null) {
                    if (((Bean) beans.get(i)).getCallType().equalsIgnoreCase("Outgoing")) {
                        outgoingCalls.add(((Bean) beans.get(i)).getCallType().equalsIgnoreCase("Outgoing"));
                        System.out.println("missed array " + missedCalls.size());
                        ViewHolder.getIcon(h).setImageResource(R.drawable.w);
                    } else if (((Bean) beans.get(i)).getCallType().equalsIgnoreCase("Missed")) {
                        missedCalls.add(((Bean) beans.get(i)).getCallType().equalsIgnoreCase("Missed"));
                        ViewHolder.getIcon(h).setImageResource(R.drawable.v);

                        // Missed calls also replace the photo view's image with drawable o after
                        // the photo or fallback chosen above; visibility is not changed here, so
                        // the image shows only if an earlier step made the photo view visible.
                        ViewHolder.getPhoto(h).setImageDrawable(context.getResources().getDrawable(R.drawable.o));

                    } else if (((Bean) beans.get(i)).getCallType().equalsIgnoreCase("Incoming")) {
                        incomingCalls.add(((Bean) beans.get(i)).getCallType().equalsIgnoreCase("Incoming"));
                        ViewHolder.getIcon(h).setImageResource(R.drawable.k);
                    }
                }
                break;
            default:
                view = null;

                System.out.println("<<<123 here in side else list view ads count");
                break;
        }

        return view;
    }
}
