/*
 * Feeds a list view with call recordings mixed with ad rows, choosing the row layout from each
 * item's getValue(): 0 gives a recording row and any other value an ad row. A recording row is
 * bound at once by fillHolder when its record is marked isSelected. Otherwise the holder goes to
 * FetchData.loadData and can be filled later through its onRecordClicked callback, which binds
 * only if the row still shows that same record. updateList replaces the items and rebuilds
 * checkedItems, a per-row selection array that getView indexes by position, so it must match the
 * item count. The favorite button on each row passes the record's isDeleted flag, inverted, to
 * AppUtils.setRecordingFlag and swaps its own background.
 */
package com.app.autocallrecorder.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.autocallrecorder.R;
import com.app.autocallrecorder.activities.BaseActivity;
import com.app.autocallrecorder.fragments.RecordedFragment;
import com.app.autocallrecorder.interfaces.ViewHolderListener;
import com.app.autocallrecorder.models.CallRecordInfo;
import com.app.autocallrecorder.utils.AppUtils;
import com.app.autocallrecorder.utils.FetchData;
import com.app.autocallrecorder.utils.Prefs;

import engine.app.analytics.AppAnalyticsKt;
import engine.app.analytics.EngineAnalyticsConstant;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppListAdaptor extends BaseAdapter {
    /**
     * Backing list of CallRecordInfo objects; nothing in this class reassigns it, so the null
     * checks in getCount and getItem always pass.
     */
    private List items = new ArrayList();
    private final Activity activity ;
    private final RecordedFragment fragment;
    /**
     * When true, getView shows each recording row's select box, checked from checkedItems.
     */
    private boolean selectionMode = false;
    /**
     * Fixed at construction: when true, updateList sets notificationCount to 0 so no row gets the
     * new badge; otherwise the count comes from preferences.
     */
    private final boolean countNotifications;

    /* Inflates the item and ad layouts of the list */
    private final LayoutInflater inflater;

    /**
     * Number of leading rows that get the new badge (position < notificationCount). It is -1 until
     * updateList runs, so no row is badged; a stored value of 3 badges rows 0, 1 and 2.
     */
    private int notificationCount = -1 ;

    /**
     * Selection flags indexed by list position, reallocated all false by updateList and
     * removeItem; null until updateList first runs, so selectAll and selection-mode binding depend
     * on that call.
     */
    public boolean[] checkedItems;

    /**
     * Reads the host activity from the fragment here, so the fragment must already be attached;
     * the inflater comes from that activity.
     */
    public AppListAdaptor(RecordedFragment fragment,
                          boolean showNotificatioCount) {
        this.fragment = fragment;
        this.activity = this.fragment.getActivity();
        this.inflater = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.countNotifications = showNotificatioCount;
    }

    /**
     * Holds the views of one recording row plus the position it was last bound to, and handles
     * favorite-button clicks and records delivered through ViewHolderListener.
     */
    public static class ViewHolder implements ViewHolderListener, View.OnClickListener {
        TextView titleView;
        TextView detailView;
        TextView sizeView;
        TextView dateView;
        TextView durationView;
        ImageView contactImage;
        ImageView typeIcon;
        /**
         * Set by getView on every bind; onRecordClicked checks against it because a holder is
         * reused for other rows as the list scrolls.
         */
        private int position ;
        private final RecordedFragment fragment ;
        private final AppListAdaptor adapter;
        public View selectBox;
        TextView extraView;
        public View newBadge;
        ImageView favoriteButton;
        /**
         * Only stored and returned through the ViewHolderListener accessors; nothing else in this
         * class reads it.
         */
        private WeakReference reference;

        ViewHolder(View view , RecordedFragment fragment , AppListAdaptor adapter) {
            this.fragment = fragment;
            this.adapter = adapter;
            titleView = view.findViewById(R.id.t);
            selectBox = view.findViewById(R.id.U3);
            typeIcon = view.findViewById(R.id.r);
            contactImage = view.findViewById(R.id.o);
            dateView = view.findViewById(R.id.C0);
            durationView = view.findViewById(R.id.A4);
            sizeView = view.findViewById(R.id.S4);
            detailView = view.findViewById(R.id.Q4);
            extraView = view.findViewById(R.id.r5);
            newBadge = view.findViewById(R.id.Y4);
            favoriteButton = view.findViewById(R.id.V0);
            favoriteButton.setOnClickListener(this);
        }

        /**
         * The position is read at call time; the delivered record is bound only when it is still
         * the recording row at the holder's current position.
         */
        @Override
        public void onRecordClicked(CallRecordInfo info) {
            // Drops a position left stale after the list shrank, e.g. position 5 once updateList
            // has left only 3 items.
            if(position < 0 || position >= adapter.getCount()){
                return;
            }
            Object object = adapter.getItem(position);
            // Identity comparison: an equal but distinct object does not match, and ad rows
            // (getValue() != 0) are never bound.
            if(object == info && info.getValue()==0){
                bindRecord(this , info);
            }
        }

        @Override
        public void setHolderReference(WeakReference reference) {
            this.reference=reference;
        }

        @Override
        public WeakReference getHolderReference() {
            return this.reference;
        }

        public void setPosition(int position) {
            this.position = position ;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if( id == favoriteButton.getId() ) {
                // The tag is the record last bound by fillHolder; before any bind it is null and
                // the click does nothing.
                Object object = favoriteButton.getTag();
                if(object instanceof CallRecordInfo) {
                    final CallRecordInfo callData = (CallRecordInfo) object;
                    // When isDeleted is true, the click passes false to setRecordingFlag and on
                    // success shows drawable g, the same background fillHolder uses for a false
                    // flag; on failure the icon is unchanged and error string T is shown.
                    if(callData.isDeleted){
                        AppAnalyticsKt.logEvent(v.getContext(), "FavoriteButtonNotSelected", "Favorite_Button_not_Selected");
                        if( AppUtils.setRecordingFlag(callData , false )){
                            Drawable favoriteFlip = fragment.getResources().getDrawable(R.drawable.g);
                            favoriteButton.setBackground(favoriteFlip);
                        }else{
                            ((BaseActivity) v.getContext())
                                    .showErrorMessage(v,v.getContext().getResources().getString(R.string.T));
                        }
                    }else{
                        // When the flag is false, the click passes true; success shows drawable i
                        // and message b, failure shows error string T.
                        AppAnalyticsKt.logEvent(v.getContext(), "FavoriteButtonSelected", "Favorite_Button_Selected");
                        if( AppUtils.setRecordingFlag(callData , true )){
                            Drawable favoriteFlip = fragment.getResources().getDrawable(R.drawable.i);
                            favoriteButton.setBackground(favoriteFlip);
                            ((BaseActivity) v.getContext())
                                    .showErrorMessage(v,v.getContext().getResources().getString(R.string.b));
                        } else {
                            ((BaseActivity) v.getContext())
                                    .showErrorMessage(v,v.getContext().getResources().getString(R.string.T));
                        }
                    }
                }
            }
        }
    }

    /**
     * Entry point used by onRecordClicked; it just delegates to fillHolder.
     */
    static void bindRecord(ViewHolder holder , CallRecordInfo callData) {
        fillHolder(holder, callData);
    }

    /**
     * Writes every view of a recording row from callData, setting visibility both ways in each
     * branch because the recycled views may still show a previous record. It also stores callData
     * as the favorite button's tag, which onClick reads.
     */
    private static void fillHolder(ViewHolder holder, CallRecordInfo callData) {
        holder.favoriteButton.setTag(callData);


        if (callData.isDeleted){
            Drawable favoriteFlip = holder.fragment.getResources().getDrawable(R.drawable.i);
            holder.favoriteButton.setBackground(favoriteFlip);
        }else {
            Drawable favoriteOff = holder.fragment.getResources().getDrawable(R.drawable.g);
            holder.favoriteButton.setBackground(favoriteOff);
        }

        // condition for call type incoming outgoing
        int drawableId = 0;
        // No display name hides the detail line and clears its end drawable; otherwise the end
        // drawable is s when isIncoming is true and w when it is false.
        if (TextUtils.isEmpty(callData.displayName)) {
            holder.detailView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.detailView.setVisibility(View.GONE);
        } else {
            if (callData.isIncoming)
                drawableId = R.drawable.s;
            else
                drawableId = R.drawable.w;
            holder.detailView.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0);
            holder.detailView.setText("" + callData.displayName);
            holder.detailView.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(callData.filePath)) {
            holder.sizeView.setVisibility(View.GONE);
        } else {
            holder.sizeView.setVisibility(View.VISIBLE);
            holder.sizeView.setText(callData.filePath);
        }

        // hasContact decides the avatar when there is no bitmap: with a contact name contactImage
        // is hidden, without one it stays visible with placeholder q.
        boolean hasContact = true;
        if (TextUtils.isEmpty(callData.contactName)) {
            hasContact = false;
            holder.titleView.setVisibility(View.GONE);
        } else {
            holder.titleView.setVisibility(View.VISIBLE);
        }
        // Text is set even when the view is hidden; a null contactName becomes the text "null"
        // through string concatenation.
        holder.titleView.setText("" + callData.contactName);

        holder.dateView.setText("" + callData.duration);
        holder.durationView.setText("" + callData.fileName);

        // Resets to placeholder q first so a recycled row never keeps the previous record's image
        // when this record has no bitmap.
        holder.contactImage.setImageResource(R.drawable.q);
        if(callData.bitmap != null) {
            holder.contactImage.setVisibility(View.VISIBLE);
            holder.contactImage.setImageBitmap(callData.bitmap);
        }else {
            if(hasContact) {
                holder.contactImage.setVisibility(View.GONE);
            } else {
                holder.contactImage.setVisibility(View.VISIBLE);
            }
            holder.typeIcon.setImageDrawable(callData.drawable);
        }

    }

    /**
     * Does not redraw; the change shows on the next getView, so callers trigger a refresh
     * themselves.
     */
    public void setSelectionMode(boolean mode) {
        selectionMode = mode ;
    }

    /**
     * Marks every position, ad rows included, then redraws; checkedItems must already exist.
     */
    public void selectAll(boolean select) {
        Arrays.fill(checkedItems, select);
        notifyDataSetChanged();
    }

    public List getItems() {
        return items;
    }

    /**
     * All selection flags are lost, since the new array starts all false rather than shifting the
     * old flags.
     */
    public void removeItem(int position){
        items.remove(position);
        checkedItems = new boolean[items.size()];
        notifyDataSetChanged();
    }

    /**
     * Replaces the contents in place, so the list returned by getItems stays the same object. It
     * then resets selection and the badge count before redrawing.
     */
    public void updateList(List callList) {

        if(!countNotifications)
        {
            // The key is used exactly as spelled here; 0 is passed as the default.
            notificationCount = Prefs.getInt2(activity,
                    "PREF_NOTICICATION_COUNT", 0);
        }
        else
        {
            notificationCount = 0 ;
        }
        items.clear();
        items.addAll(callList);
        checkedItems = new boolean[items.size()];
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if(items!=null){
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if(items!=null){
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public int getViewTypeCount() {
        // Two types, so getItemViewType must return 0 or 1; BaseAdapter recycles views per type
        // index.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The cast assumes every item is a CallRecordInfo.
        return ((CallRecordInfo)items.get(position)).getValue();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        int type = getItemViewType(position);
        if (type == 0) {
            ViewHolder holder;
            if (view == null) {
                view = inflater.inflate(R.layout.e0, null);
                holder = new ViewHolder(view, fragment , this);
                view.setTag(holder);
            } else {
                // A recycled view without a tag gives a null holder, and that row is returned
                // unchanged.
                if(view.getTag()!=null)
                    holder = (ViewHolder) view.getTag();
                else
                    holder = null;
            }
            if(holder==null){
                return view;
            }
            // Set before loading so a late onRecordClicked can tell whether this holder still
            // shows the record.
            holder.setPosition(position);
            try {
                CallRecordInfo callData = (CallRecordInfo) items.get(position);
                // Guards a record whose value changed after getItemViewType picked the recording
                // branch.
                if (callData.getValue()!=0) {
                    return view;
                }
                // isSelected records are bound directly; all others are passed with this holder to
                // FetchData.
                if (callData.isSelected) {
                    fillHolder(holder, callData);
                }else {
                    FetchData.getInstance(activity).loadData(holder, callData);
                }


                // Example: with notificationCount 2, rows 0 and 1 show the badge and rows 2 onward
                // hide it.
                if (position < notificationCount) {
                    holder.newBadge.setVisibility(View.VISIBLE);
                } else {
                    holder.newBadge.setVisibility(View.GONE);
                }

                if (selectionMode) {
                    holder.selectBox.setVisibility(View.VISIBLE);
                    holder.selectBox.setSelected(checkedItems[position]);
                } else {
                    holder.selectBox.setSelected(false);
                    holder.selectBox.setVisibility(View.GONE);
                }
            } catch (Exception ae) {
                ae.printStackTrace();
            }
        }else{
            // Ad rows keep their container LinearLayout as the view tag; every bind empties it and
            // adds the activity's ad view for the recording-list placement, so the host activity
            // must be a BaseActivity.
            LinearLayout admobMainLinearLayout = null;
            if(view==null){
                view = inflater.inflate(R.layout.d0,null);
                admobMainLinearLayout =(LinearLayout) view.findViewById(R.id.i);
                view.setTag(admobMainLinearLayout);
            }else {
                admobMainLinearLayout = (LinearLayout) view.getTag();
            }
            if(admobMainLinearLayout.getChildCount()>0){
                admobMainLinearLayout.removeAllViews();
            }
            View adView= ((BaseActivity)activity).getInterstitialAdView(EngineAnalyticsConstant.Companion.getRecordingListAdPlacement());
            admobMainLinearLayout.addView(adView);
        }
        return view;
    }

}
