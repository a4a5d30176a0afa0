/*
 * Backs a list view of recordings that mixes call-record rows, audio-file rows and ad rows.
 * updateItems copies the given list in, resets the per-row selection array and badge count, and
 * notifies the list. getView then inflates or reuses a row, picked by each item's getValue, and
 * updateViewHolder fills it through the static fill methods or FetchData. The selectedItems array
 * and the selectionMode flag together decide whether rows show a checkbox or the favorite and
 * layout views. Each row's ViewHolder reacts to favorite-button taps by flipping the recording's
 * flag through AppUtils.
 */
package com.app.dashboardnew.adaptor;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.autocallrecorder.R;
import com.app.autocallrecorder.activities.BaseActivity;
import com.app.autocallrecorder.interfaces.ViewHolderListener;
import com.app.autocallrecorder.models.CallRecordInfo;
import com.app.autocallrecorder.utils.AppUtils;
import com.app.autocallrecorder.utils.FetchData;
import com.app.autocallrecorder.utils.Prefs;
import com.app.dashboardnew.Utils.RecordingListHelper;
import com.app.dashboardnew.drive.SharedFilesFragmentNew;
import com.app.dashboardnew.fragments.RecordedFragmentnew;
import com.app.dashboardnew.interfaces.AudioDataModel;
import com.app.dashboardnew.model.AudioFile;

import engine.app.analytics.AppAnalyticsKt;
import engine.app.analytics.EngineAnalyticsConstant;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class AppListAdaptorNew extends BaseAdapter {
    /**
     * Formats a file's last-modified time as day and short month, e.g. "05 Mar"; one instance is
     * shared by every adapter.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM");
    /**
     * When true, updateItems sets the badge count to 0, so no row shows the badge; when false it
     * reads the count from Prefs.
     */
    private final boolean countNotifications;
    /**
     * One flag per item, indexed by list position; it is reallocated all false whenever the item
     * list changes, and stays null until updateItems or removeItem first runs.
     */
    public boolean[] selectedItems;
    private final Activity activity;
    private List items = new ArrayList();
    private final LayoutInflater inflater;
    private boolean selectionMode = false;
    /**
     * Starts at -1 so no row shows the badge before updateItems sets a real count.
     */
    private int notificationCount = -1;
    private final RecordedFragmentnew fragment;

    /**
     * The fragment must already be attached, since its activity supplies the inflater here and, in
     * getView, the ad view.
     */
    public AppListAdaptorNew(RecordedFragmentnew fragment, boolean countNotifications) {
        super();
        this.fragment = fragment;
        this.activity = fragment.getActivity();
        this.inflater = (LayoutInflater) activity.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        this.countNotifications = countNotifications;
    }

    /**
     * Package-level entry that ViewHolder.onRecordClicked uses to rebind a row with a call record.
     */
    static void bindCallRecord(ViewHolder viewHolder, CallRecordInfo callRecord) {
        fillCallRecordViews(viewHolder, callRecord);
    }

    /**
     * Binds one row, but only items whose getValue is 0 are filled. The selection-mode branch
     * reads selectedItems[position], so the array must cover the current list.
     */
    private void updateViewHolder(ViewHolder holder, AudioDataModel callRecordInfo, int position, View rowView) {
        Log.d("hihsdhg", "Hello onUpdateViewHolderData >> 001");
        if (callRecordInfo instanceof CallRecordInfo) {
            CallRecordInfo callRecord = (CallRecordInfo) callRecordInfo;
            if (callRecord.getValue() == 0) {
                // A record with isSelected set is filled straight away; otherwise FetchData is
                // handed the holder and the record to load and fill the row.
                if (callRecord.isSelected)
                    fillCallRecordViews(holder, callRecord);
                else
                    FetchData.getInstance(activity).loadData(holder, callRecord);
                // Badge example: with notificationCount 3 it shows on positions 0, 1 and 2 only.
                holder.badgeView.setVisibility(position < notificationCount ? View.VISIBLE : View.GONE);
                if (selectionMode) {
                    Log.d("hihsdhg", "Hello onUpdateViewHolderData >> 002");
                    // In selection mode the favorite button and layout become INVISIBLE, so they
                    // keep their space and the row does not shift, while the checkbox mirrors
                    // selectedItems.
                    holder.favoriteButton.setVisibility(View.INVISIBLE);
                    holder.layoutView.setVisibility(View.INVISIBLE);
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.checkBox.setChecked(selectedItems[position]);
                } else {
                    Log.d("hihsdhg", "Hello onUpdateViewHolderData >> 003");
                    holder.checkBox.setChecked(false);
                    holder.favoriteButton.setVisibility(View.VISIBLE);
                    holder.checkBox.setVisibility(View.GONE);
                    holder.layoutView.setVisibility(View.VISIBLE);
                }
            }

        } else if (callRecordInfo instanceof AudioDataModel) {
            AudioFile callRecordAd = (AudioFile) callRecordInfo;
            if (callRecordAd.getValue() == 0) {
                fillAudioFileViews(holder, callRecordAd, rowView);
                holder.badgeView.setVisibility(position < notificationCount ? View.VISIBLE : View.GONE);
                // Audio-file rows already have their favorite button hidden, so selection mode
                // only swaps the layout for the checkbox.
                if (selectionMode) {
                    Log.d("hihsdhg", "Hello onUpdateViewHolderData >> 004");
                    holder.layoutView.setVisibility(View.INVISIBLE);
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.checkBox.setChecked(selectedItems[position]);
                } else {
                    Log.d("hihsdhg", "Hello onUpdateViewHolderData >> 005");
                    holder.checkBox.setChecked(false);
                    holder.checkBox.setVisibility(View.GONE);
                    holder.layoutView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Fills a call-record row. The isDeleted flag picks the favorite button's drawable (h when
     * set, p when not), the same pair onClick applies after toggling. The drawable is left alone
     * when the fragment has no activity.
     */
    private static void fillCallRecordViews(ViewHolder v, CallRecordInfo record) {
        v.favoriteButton.setTag(record);
        if ((record.isDeleted) && ViewHolder.getFragment(v).getActivity() != null) {
            v.favoriteButton.setBackground(ViewHolder.getFragment(v).getActivity().getResources().getDrawable(R.drawable.h));
        } else if (!(record.isDeleted) && ViewHolder.getFragment(v).getActivity() != null) {
            v.favoriteButton.setBackground(ViewHolder.getFragment(v).getActivity().getResources().getDrawable(R.drawable.p));

        }
        // Shared-files fragments never show the favorite button, the same rule the ViewHolder
        // constructor applies.
        if (ViewHolder.getFragment(v) != null && ViewHolder.getFragment(v) instanceof SharedFilesFragmentNew) {
            v.favoriteButton.setVisibility(View.GONE);
        } else if (ViewHolder.getFragment(v) != null) {
            v.favoriteButton.setVisibility(View.VISIBLE);
        }


        // displayName is shown with a leading comma and an s suffix, so "42" reads ", 42s"; an
        // empty one hides the view.
        if (TextUtils.isEmpty(record.displayName)) {
            v.durationView.setVisibility(View.GONE);
        } else {
            v.durationView.setText(", " + record.displayName + "s");
            v.durationView.setVisibility(View.VISIBLE);
        }
        // Incoming calls get drawable s, and all others get drawable w.
        if (record.isIncoming) {
            v.statusIcon.setImageResource(R.drawable.s);
        } else {
            v.statusIcon.setImageResource(R.drawable.w);
        }

        v.labelView.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(record.filePath)) {
            v.labelView.setVisibility(View.GONE);
        } else {
            v.labelView.setVisibility(View.VISIBLE);
            v.labelView.setText(record.filePath);
        }
        boolean isHaveName = false;
        // With no contact name, the phone number in sizeView takes the name's place; isHaveName
        // later decides whether the photo slot is hidden.
        if (TextUtils.isEmpty(record.contactName)) {

            v.nameView.setVisibility(View.GONE);
            v.sizeView.setVisibility(View.VISIBLE);

        } else {
            isHaveName = true;
            v.nameView.setVisibility(View.VISIBLE);
            v.sizeView.setVisibility(View.GONE);
        }
        // Texts are set even on hidden views, and the + "" turns a null field into the text "null"
        // rather than passing null.
        v.sizeView.setText(String.valueOf(record.phoneNumber));
        v.nameView.setText(record.contactName + "");
        v.dateView.setText(record.duration + "");
        v.timeView.setText(record.fileName + "");
        // Resetting to the default drawable first keeps a recycled row from showing the previous
        // record's photo.
        v.photoView.setImageResource(R.drawable.o);

        // A loaded bitmap always shows. Without one, the photo slot is hidden for named contacts
        // and left visible with the default image for bare numbers.
        if (record.bitmap != null) {
            v.photoView.setVisibility(View.VISIBLE);
            v.photoView.setImageBitmap(record.bitmap);
        } else {
            if (isHaveName)
                v.photoView.setVisibility(View.GONE);
            else
                v.photoView.setVisibility(View.VISIBLE);
            v.iconView.setImageResource(R.drawable.o);
        }

    }

    /**
     * Fills an audio-file row with no favorite button or label, and the file path as the name.
     * Date and time both come from getLastModified, e.g. a March 5 timestamp shows "05 Mar" in
     * dateView.
     */
    private static void fillAudioFileViews(ViewHolder v, AudioFile record, View row) {
        v.favoriteButton.setTag(record);
        v.favoriteButton.setVisibility(View.GONE);
        v.labelView.setVisibility(View.GONE);

        if (TextUtils.isEmpty(record.getFilePath())) {
            v.nameView.setVisibility(View.GONE);
        } else {
            v.nameView.setVisibility(View.VISIBLE);
        }
        v.nameView.setText(record.getFilePath() + "");
        v.dateView.setText(dateFormat.format(record.getLastModified()) + "");
        v.timeView.setText(AppUtils.formatTime(new Date(record.getLastModified())) + "");
        v.photoView.setVisibility(View.VISIBLE);
        v.iconView.setVisibility(View.VISIBLE);
        v.photoView.setImageResource(R.drawable.c);
        v.iconView.setImageResource(R.drawable.b);
    }


    /**
     * Only stores the flag; the caller must call notifyDataSetChanged, or setAllSelected, for rows
     * to redraw.
     */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    /**
     * Needs selectedItems to be allocated first by updateItems or removeItem.
     */
    public void setAllSelected(boolean allSelected) {
        Arrays.fill(selectedItems, allSelected);
        notifyDataSetChanged();
    }

    public List getItems() {
        return items;
    }

    /**
     * Removing an item shifts later positions, so the selection array is rebuilt all false instead
     * of being shifted.
     */
    public void removeItem(int pos) {
        items.remove(pos);
        selectedItems = new boolean[items.size()];
        notifyDataSetChanged();
    }

    /**
     * Replaces the list contents in place, so the list returned by getItems and the one handed to
     * RecordingListHelper stay the same object.
     */
    public void updateItems(List items) {
        // rows before this index show the new-recording badge
        notificationCount = countNotifications ? 0 : Prefs.getInt2(activity, "PREF_NOTICICATION_COUNT", 0);
        this.items.clear();
        this.items.addAll(items);

        // Both loops only print each item, before and after the list goes to RecordingListHelper;
        // they change nothing.
        for (AudioDataModel item : (List<AudioDataModel>) this.items) {
            System.out.println("RecordedFragmentnew.onCombineRecordingLoaded adaptor     " + item);
            if (item instanceof CallRecordInfo) {
                CallRecordInfo info = (CallRecordInfo) item;
                System.out.println("RecordedFragmentnew.onCombineRecordingLoaded adaptor 111 " + info.contactName + "  " + info.duration + "  " + info.isSelected);
            } else
                System.out.println("RecordedFragmentnew.onCombineRecordingLoaded adaptor " + item);
        }
        // Hands the adapter's own list object to the RecordingListHelper singleton.
        RecordingListHelper.getInstance().setAudioModels(this.items);
        for (AudioDataModel item : (List<AudioDataModel>) this.items) {
            System.out.println("RecordedFragmentnew.onCombineRecordingLoaded adaptor new    " + item);
            if (item instanceof CallRecordInfo) {
                CallRecordInfo info = (CallRecordInfo) item;
                System.out.println("RecordedFragmentnew.onCombineRecordingLoaded adaptor new 111 " + info.contactName + "  " + info.duration + "  ");
            } else
                System.out.println("RecordedFragmentnew.onCombineRecordingLoaded adaptor new 12 " + item);
        }
        // Every reload clears any selection.
        selectedItems = new boolean[this.items.size()];
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        Log.d("AppListAdaptorNew", "Acr Test getItem..." + items + "  " + i);
        // Returns null rather than throwing when the list is empty or i is past the end;
        // ViewHolder.onRecordClicked checks for this null.
        if (items != null && !items.isEmpty() && i <= items.size() - 1) {
            return items.get(i);
        }
        return null;

    }

    @Override
    public int getViewTypeCount() {
        // There are two row layouts, type 0 for records and type 1 for ads, so getValue must
        // return 0 or 1 for ListView's recycling to work.
        return 2;
    }

    @Override
    public int getItemViewType(int pos) {
        // The view type comes from the item itself, e.g. an item whose getValue is 1 gets the ad
        // row.
        return ((AudioDataModel) this.items.get(pos)).getValue();
    }

    @Override
    public long getItemId(int i) {
        // Positions double as ids, so an id does not follow its item when the list changes.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        int type = getItemViewType(position);
        if (type == 0) {
            ViewHolder holder = null;
            if (view == null) {
                // Inflated without a parent, so root layout params from the XML are not applied.
                view = inflater.inflate(R.layout.e0, null);
                holder = new ViewHolder(view, fragment, this);
                view.setTag(holder);
            } else {
                if (view.getTag() != null)
                    holder = (ViewHolder) view.getTag();
            }

            // A reused view without a holder tag is returned unbound.
            if (holder == null)
                return view;

            // The holder remembers its position so onRecordClicked can look up the item it now
            // shows.
            holder.setPosition(position);
            updateViewHolder(holder, (AudioDataModel) this.items.get(position), position, view);

        } else {
            // any other view type is a row that hosts an ad view
            LinearLayout nativeAdView;
            if (view == null) {
                view = inflater.inflate(R.layout.d0, null);
                // The ad container is cached as the view tag, so recycled ad rows skip the lookup.
                nativeAdView = (LinearLayout) view.findViewById(R.id.i);
                view.setTag(nativeAdView);
            } else {
                nativeAdView = (LinearLayout) view.getTag();
            }

            // Clearing old children keeps a recycled ad row from stacking several ads.
            if (nativeAdView.getChildCount() > 0)
                nativeAdView.removeAllViews();

            // The hosting activity must be a BaseActivity, and a fresh ad view for the list
            // placement is added on every bind.
            nativeAdView.addView(((BaseActivity) this.activity).getInterstitialAdView(EngineAnalyticsConstant.Companion.getListAdPlacement()));
        }
        return view;
    }

    /**
     * Caches one record row's views and handles its favorite button. It also serves as the
     * ViewHolderListener through which record loading can call back into the row.
     */
    public static class ViewHolder implements ViewHolderListener, View.OnClickListener {
        private final RecordedFragmentnew fragment;
        private final AppListAdaptorNew adapter;
        public View badgeView;
        TextView nameView;
        public CheckBox checkBox;
        ImageView iconView, photoView, statusIcon, favoriteButton;
        TextView dateView, timeView, labelView, durationView, headerView;
        TextView sizeView;
        /**
         * Only stored and returned for ViewHolderListener callers through setHolderReference and
         * getHolderReference.
         */
        private WeakReference weakRef;
        private int position;
        LinearLayout layoutView;

        ViewHolder(View view, RecordedFragmentnew fragment, AppListAdaptorNew adapter) {
            this.fragment = fragment;
            this.adapter = adapter;
            nameView = view.findViewById(R.id.t);
            checkBox = view.findViewById(R.id.U3);
            iconView = view.findViewById(R.id.r);
            photoView = view.findViewById(R.id.o);
            dateView = view.findViewById(R.id.C0);
            timeView = view.findViewById(R.id.A4);
            labelView = view.findViewById(R.id.S4);
            durationView = view.findViewById(R.id.Q4);
            headerView = view.findViewById(R.id.r5);
            sizeView = view.findViewById(R.id.N2);
            badgeView = view.findViewById(R.id.G2);
            layoutView = view.findViewById(R.id.d2);
            statusIcon = view.findViewById(R.id.j0);
            favoriteButton = view.findViewById(R.id.V0);
            favoriteButton.setOnClickListener(this);
            // For the shared-files fragment, the header gets string F and the favorite button is
            // hidden from the start.
            boolean isSharedFiles = fragment instanceof SharedFilesFragmentNew;
            Log.d("ViewHolder", "Test ViewHolder..." + isSharedFiles + "  ");
            if (isSharedFiles) {
                headerView.setText(headerView.getResources().getString(R.string.F));
                favoriteButton.setVisibility(View.GONE);
            }
        }

        /**
         * Lets the static fill methods reach the owning fragment.
         */
        static RecordedFragmentnew getFragment(ViewHolder v) {
            return v.fragment;
        }

        @Override
        public WeakReference getHolderReference() {
            return weakRef;
        }

        @Override
        public void setHolderReference(WeakReference reference) {
            this.weakRef = reference;
        }

        @Override
        public void onRecordClicked(CallRecordInfo callRecord) {
            Object item = adapter.getItem(position);
            if (item != null && item instanceof CallRecordInfo) {
                CallRecordInfo record = (CallRecordInfo) item;
                if (record.getValue() == 0) {
                    bindCallRecord(this, record);
                }

            }
        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The tag was set during binding, and only call-record tags act, so taps on audio-file
            // rows do nothing.
            if (v.getId() == favoriteButton.getId()) {

                Object tag = favoriteButton.getTag();
                CallRecordInfo callRecordInfo;
                if (tag instanceof CallRecordInfo) {
                    callRecordInfo = ((CallRecordInfo) tag);
                    // When isDeleted is set, the flag is cleared and success shows drawable p;
                    // when unset, it is set and success shows drawable h and the added message. A
                    // failed flag write leaves the drawable as is and shows the failure message.
                    if ((callRecordInfo.isDeleted)) {
                        AppAnalyticsKt.logEvent(v.getContext(), "FavoriteButtonNotSelected", "Favorite_Button_not_Selected");
                        if (AppUtils.setRecordingFlag((callRecordInfo), false)) {
                            favoriteButton.setBackground(fragment.getResources().getDrawable(R.drawable.p));

                        } else {
                            ((BaseActivity) v.getContext()).showErrorMessage(v, v.getContext().getResources().getString(R.string.recorder_favorite_failed));
                        }

                    } else {
                        AppAnalyticsKt.logEvent(v.getContext(), "FavoriteButtonSelected", "Favorite_Button_Selected");
                        if (AppUtils.setRecordingFlag((callRecordInfo), true)) {
                            favoriteButton.setBackground(fragment.getResources().getDrawable(R.drawable.h));
                            ((BaseActivity) v.getContext()).showErrorMessage(v, v.getContext().getResources().getString(R.string.recorder_favorite_added));
                        } else {
                            ((BaseActivity) v.getContext()).showErrorMessage(v, v.getContext().getResources().getString(R.string.recorder_favorite_failed));
                        }
                    }

                }

            }
        }
    }
}
