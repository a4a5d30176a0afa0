/*
 * Backs a ListView of call recordings with two row kinds: data rows (view type 0), filled from
 * CallRecordInfo fields or by FetchData, and other rows whose container is emptied on each bind. A
 * selection mode swaps each data row's button strip for a checkbox read from checkedStates, which
 * replaceRecords and onRecordClicked size to the list. Taps on a row's icons go to the OnItemClick
 * listener, with true for the more icon and false for the delete icon. Each ViewHolder keeps its
 * current row position and, in onRecordClicked, gathers records matching phoneNumber into
 * pendingItems, swapping them into records once the last position is handled.
 */
package com.app.dashboardnew.adaptor;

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
import com.app.autocallrecorder.interfaces.ViewHolderListener;
import com.app.autocallrecorder.models.CallRecordInfo;
import com.app.autocallrecorder.utils.FetchData;
import com.app.dashboardnew.interfaces.AudioDataModel;
import com.app.dashboardnew.interfaces.OnItemClick;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RecordListAdapterNew extends BaseAdapter {
    /**
     * Only written in ViewHolder.onRecordClicked, where it takes the size of the filtered list.
     */
    public int itemCount;
    interface CustomButtonListener {

    }
    /**
     * Set only by selectAll: the full array length when selecting, zero when clearing.
     */
    public int checkedCount = 0;
    private LayoutInflater inflater;
    private CustomButtonListener buttonListener;
    private Context context;
    private ArrayList records;
    /**
     * One flag per row, indexed by position; null until replaceRecords or onRecordClicked
     * allocates it, so binding in selection mode before then throws.
     */
    public boolean[] checkedStates;
    /**
     * Compared by onRecordClicked with each record's number, first exactly and then with a leading
     * "+91" dropped.
     */
    public String phoneNumber;
    OnItemClick itemClickListener;
    private boolean selectionMode = false;

    private int lastIndex = -1;
    /**
     * Matching records collected across onRecordClicked calls; moved into records and cleared when
     * the last position is processed.
     */
    private ArrayList pendingItems = new ArrayList();

    /**
     * The records list is kept by reference, and replaceRecords and onRecordClicked clear and
     * refill that same list.
     */
    public RecordListAdapterNew(Context context, ArrayList records, String phoneNumber, OnItemClick itemClickListener) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.records = records;
        this.phoneNumber = phoneNumber;
        this.itemClickListener = itemClickListener;
    }

    /**
     * Delete icon path: reports the row position with false, unlike the more icon, which passes
     * true.
     */
    private void onRowClicked(int position, View v) {
        itemClickListener.onItemClick(position, false);
    }

    /**
     * Only CallRecordInfo items are bound; any other AudioDataModel leaves the recycled row as it
     * was.
     */
    private void updateViewHolderData(final ViewHolder vh, AudioDataModel record, final int position, View view) {
        Log.d("hihsdhg", "Hello onUpdateViewHolderData >> 001");

        if (record instanceof CallRecordInfo) {
            CallRecordInfo r = (CallRecordInfo) record;
            Log.d("hihsdhg", "Hello onUpdateViewHolderData >> 001" + r.phoneNumber);
            // Selected records are bound straight from their fields; the rest are handed with the
            // holder to FetchData to fill.
            if (r.isSelected) {
                bindCallInfo(vh, r, this.buttonListener);
            } else {
                FetchData.getInstance(this.context).loadData(vh, r);
            }
            // Selection mode hides the buttons but keeps their space (INVISIBLE), while normal
            // mode removes the checkbox entirely (GONE) and clears its check.
            if (selectionMode) {
                Log.d("hihsdhg", "Hello onUpdateViewHolderData >> 002 size:" + records.size());

                vh.buttonsLayout.setVisibility(View.INVISIBLE);
                vh.checkBox.setVisibility(View.VISIBLE);
                vh.checkBox.setChecked(checkedStates[position]);
            } else {
                Log.d("hihsdhg", "Hello onUpdateViewHolderData >> 003");

                vh.checkBox.setChecked(false);
                vh.checkBox.setVisibility(View.GONE);
                vh.buttonsLayout.setVisibility(View.VISIBLE);
            }

            // Listeners are set again on every bind so a recycled row reports its current
            // position, not the one it had when inflated.
            vh.deleteIcon.setOnClickListener(v -> RecordListAdapterNew.this.onRowClicked(position, v));
            vh.moreIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(position, true);
                }
            });
        }
    }

    private static void bindCallInfo(ViewHolder vh, CallRecordInfo r, CustomButtonListener customButtonListener) {

        if (TextUtils.isEmpty(r.displayName)) {
            vh.noteText.setVisibility(View.GONE);
        } else {
            vh.noteText.setText(r.displayName);
            vh.noteText.setVisibility(View.VISIBLE);
        }


        // Picks the direction icon from isIncoming.
        if (r.isIncoming) {
            vh.typeIcon.setImageResource(R.drawable.s);
        } else {
            vh.typeIcon.setImageResource(R.drawable.w);
        }
        vh.labelText.setVisibility(View.VISIBLE);

        if (TextUtils.isEmpty(r.filePath)) {
            vh.labelText.setVisibility(View.GONE);
        } else {
            vh.labelText.setVisibility(View.VISIBLE);
            vh.labelText.setText(r.filePath);
        }

        // With no contact name, dateText, which is given phoneNumber below, shows in place of
        // phoneText.
        if (TextUtils.isEmpty(r.contactName)) {
            vh.phoneText.setVisibility(View.GONE);
            vh.dateText.setVisibility(View.VISIBLE);
        } else {
            vh.phoneText.setVisibility(View.VISIBLE);
            vh.dateText.setVisibility(View.GONE);
        }

        // Concatenating with "" turns each value into text; a null field shows as "null".
        vh.dateText.setText(r.phoneNumber+"");
        vh.phoneText.setText(""+r.contactName);
        vh.typeText.setText(""+r.duration);
        vh.sizeText.setText(""+r.fileName);
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    /**
     * checkedCount is set to the array length when selecting and to zero when clearing. Throws if
     * checkedStates is still null.
     */
    public void selectAll(boolean selection) {
        // Every flag takes the same value, so rows bound afterwards in selection mode are all
        // checked or all clear.
        Arrays.fill(checkedStates, selection);
        Log.d("TAG", "fillCheckbox: " + pendingItems.size());
        checkedCount = selection ? checkedStates.length : 0;
        notifyDataSetChanged();
    }

    public int getCheckedCount() {
        return checkedCount;
    }

    public List getRecords() {
        return records;
    }

    @Override
    public int getCount() {
        return records != null ? records.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        Log.d("AppListAdaptorNew", "Acr Test getItem..." + records + "  " + position);
        // Positions past the end return null instead of throwing; with 3 records, position 3 gives
        // 3 > 2 and so null. Negative positions still reach records.get.
        if (records == null || records.isEmpty() || position > records.size() - 1)
            return null;

        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The model's value is the view type, so it must be 0 or 1 to stay within
        // getViewTypeCount.
        return ((AudioDataModel) records.get(position)).getValue();

    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Type 0 rows use layout Y with a ViewHolder tag; other types use layout d0 with its
        // container as tag.
        int type = getItemViewType(position);

        if (type == 0) //for data
        {
            ViewHolder vh = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.Y, null);
                vh = new ViewHolder(convertView, this);
                convertView.setTag(vh);
            } else if (convertView.getTag() != null) {
                vh = (ViewHolder) convertView.getTag();
            }

            // A recycled view without a tag is returned unbound.
            if (vh == null)
                return convertView;

            // Stored so onRecordClicked can look up the record this row currently shows.
            vh.setPosition(position);

            AudioDataModel item = (AudioDataModel) records.get(position);
            updateViewHolderData(vh, item, position, convertView);

        } else //for empty view, its container is cleared
        {
            LinearLayout bannerAdContainer;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.d0, null);
                bannerAdContainer = convertView.findViewById(R.id.i);
                convertView.setTag(bannerAdContainer);

            } else {
                // Recycled non-data rows reuse the container saved as the tag, and it is emptied
                // below on each bind.
                bannerAdContainer = (LinearLayout) convertView.getTag();
            }

            if (bannerAdContainer.getChildCount() > 0)
                bannerAdContainer.removeAllViews();
        }

        return convertView;
    }

    public void replaceRecords(List newRecords) {
        // A fresh all-false array matching the new size drops any earlier checkbox selections.
        checkedStates = new boolean[newRecords.size()];
        records.clear();
        records.addAll(newRecords);
        notifyDataSetChanged();
    }

    public static class ViewHolder implements ViewHolderListener, View.OnClickListener {

        public CheckBox checkBox;
        public View divider;
        ImageView moreIcon;
        TextView phoneText;
        ImageView playIcon;
        ImageView shareIcon;
        TextView typeText;
        TextView sizeText;
        TextView labelText;
        TextView noteText;
        ImageView deleteIcon;
        TextView dateText;
        ImageView typeIcon;
        LinearLayout buttonsLayout;
        private final RecordListAdapterNew adapter;
        /**
         * Only stored and returned through the ViewHolderListener methods.
         */
        private WeakReference listenerRef;
        private int position;

        ViewHolder(View itemLayoutView, RecordListAdapterNew adapter) {
            this.adapter = adapter;

            this.phoneText = (TextView) itemLayoutView.findViewById(R.id.t);
            this.checkBox = (CheckBox) itemLayoutView.findViewById(R.id.U3);
            this.playIcon = (ImageView) itemLayoutView.findViewById(R.id.r);
            this.shareIcon = (ImageView) itemLayoutView.findViewById(R.id.o);
            this.typeText = (TextView) itemLayoutView.findViewById(R.id.C0);
            this.sizeText = (TextView) itemLayoutView.findViewById(R.id.A4);

            this.labelText = (TextView) itemLayoutView.findViewById(R.id.S4);
            this.noteText = (TextView) itemLayoutView.findViewById(R.id.Q4);

            this.deleteIcon = (ImageView) itemLayoutView.findViewById(R.id.r5);

            this.dateText = (TextView) itemLayoutView.findViewById(R.id.N2);
            this.divider = itemLayoutView.findViewById(R.id.G2);

            this.buttonsLayout = itemLayoutView.findViewById(R.id.d2);

            this.typeIcon = (ImageView) itemLayoutView.findViewById(R.id.j0);
            this.moreIcon = (ImageView) itemLayoutView.findViewById(R.id.F0);
        }

        @Override
        public WeakReference getHolderReference() {
            return this.listenerRef;
        }

        @Override
        public void setHolderReference(WeakReference refs) {
            this.listenerRef = refs;
        }

        @Override
        public void onClick(View v) {

        }

        @Override
        public void onRecordClicked(CallRecordInfo item) {
            Object audioDataModel = adapter.getItem(position);
            if (audioDataModel != null && audioDataModel instanceof CallRecordInfo) {
                CallRecordInfo record = (CallRecordInfo) audioDataModel;
                // Only data rows (value 0) take part in the filtering.
                if (record.getValue() == 0) {
                    if (record.phoneNumber.equals(adapter.phoneNumber)) {
                        adapter.pendingItems.add(record);
                        adapter.notifyDataSetChanged();
                    } else if (adapter.phoneNumber.startsWith("+91")) {
                        String localNumber = adapter.phoneNumber.substring(3);
                        if (record.phoneNumber.equals(localNumber)) {
                            adapter.pendingItems.add(record);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    Log.d("TAG", "updateData: " + adapter.records.size() + "," + position);
                    // Runs when this holder is on the last row; with 4 records that is position 3.
                    // The list is then replaced by the collected matches and checkedStates is
                    // resized to fit.
                    if (adapter.records.size() - 1 == position) {
                        Log.d("TAG", "updateData1: " + adapter.records.size());
                        adapter.records.clear();
                        adapter.records.addAll(adapter.pendingItems);
                        adapter.itemCount = adapter.records.size();
                        adapter.pendingItems.clear();
                        adapter.checkedStates = new boolean[adapter.records.size()];
                        adapter.notifyDataSetChanged();
                    }
                    Log.d("TAG", "updateData1: " + adapter.records.size() + "," + adapter.pendingItems.size() + "," + position);
                }
            }
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }
}
