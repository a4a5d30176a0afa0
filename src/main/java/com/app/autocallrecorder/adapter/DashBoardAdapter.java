/*
 * Feeds a RecyclerView with call recordings and ad cells, using each CallRecordInfo's getValue()
 * as the view type: 1 creates a bare LinearLayout ad cell, and any other value a recording card
 * from layout g0. The first card created sets itemHeight from the parent's measured height, and
 * every card bind applies it, sizing the icon to three quarters of it. A card is filled at once
 * through onRecordClicked when its record is isSelected; otherwise it is cleared and passed to
 * FetchData.loadData. Tapping a card opens CallPlayerActivityNew with the record and its position,
 * then asks the host BaseActivity to show a full ad.
 */
package com.app.autocallrecorder.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.app.autocallrecorder.R;
import com.app.autocallrecorder.activities.BaseActivity;
import com.app.dashboardnew.activity.CallPlayerActivityNew;
import com.app.autocallrecorder.interfaces.ViewHolderListener;
import com.app.autocallrecorder.models.CallRecordInfo;
import com.app.autocallrecorder.utils.FetchData;

import engine.app.analytics.EngineAnalyticsConstant;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DashBoardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds a copy of the caller's list contents; setItems replaces them.
     */
    private List items = new ArrayList();
    /**
     * Card height in pixels, -1 until the first card is created; once positive it is never
     * recomputed, even if the parent is resized.
     */
    private int itemHeight = -1;
    private LayoutInflater inflater;

    public DashBoardAdapter(List callList){
        items.clear();
        items.addAll(callList);
    }

    /**
     * Used by the click handler; the position must be within items.
     */
    private CallRecordInfo getRecord(int position){
        return (CallRecordInfo) items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // onCreateViewHolder treats type 1 as an ad cell and any other value as a card.
        return ((CallRecordInfo)items.get(position)).getValue();
    }

    public void setItems(List callList){
        items.clear();
        items.addAll(callList);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Dispatches on the holder's class rather than on the view type.
        if(viewHolder instanceof AdsViewHolder){
            AdsViewHolder holder = (AdsViewHolder)viewHolder;
            LinearLayout admobMainLinearLayout = (LinearLayout) holder.itemView;
            // The cell's context must be a BaseActivity, which supplies the ad view for the
            // dashboard placement.
            View adView= ((BaseActivity)admobMainLinearLayout.getContext())
                    .getInterstitialAdView(EngineAnalyticsConstant.Companion.getDashboardAdPlacement());
            // Replaces any previous ad in the cell and detaches the shared ad view from its old parent.
            admobMainLinearLayout.removeAllViews();
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            admobMainLinearLayout.addView(adView);
        }else if(viewHolder instanceof ItemViewHolder) {
            ItemViewHolder holder = (ItemViewHolder)viewHolder;
            holder.setHeight(itemHeight);
            final CallRecordInfo info = (CallRecordInfo) items.get(position);
            if (info.isSelected) {
                // Clearing first means a card waiting on FetchData shows the placeholder and empty
                // text, not the previous record.
                holder.clearViews();
                holder.onRecordClicked(info);
            }else {
                holder.clearViews();
                FetchData.getInstance(ItemViewHolder.getItemView(holder).getContext()).loadData(holder, info);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Ad cells are plain LinearLayouts built in code, with no layout params set here.
        if(viewType==1) {
            LinearLayout view = new LinearLayout(parent.getContext());
            return new AdsViewHolder(view);
        }
        if(inflater==null)
            inflater = LayoutInflater.from(parent.getContext());
        // Inflating with the parent but not attaching gives the card RecyclerView layout params,
        // which setHeight then changes.
        View view = inflater.inflate(R.layout.g0, parent, false);
        if(itemHeight<=0) {
            int padding = parent.getResources().getDimensionPixelSize(R.dimen.a) * 2;
            // Example: a parent measured at 900 px with dimen a of 12 px gives 900/3 - 24 = 276
            // px. An unmeasured parent (height 0) gives -24, which stays <= 0, so the next card
            // created computes it again.
            itemHeight = (parent.getMeasuredHeight() / 3) - padding;
        }
        return new ItemViewHolder(this , view);
    }

    /**
     * Card for one recording: it receives records through ViewHolderListener and opens the player
     * when tapped.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ViewHolderListener {

        private final DashBoardAdapter adapter;
        /**
         * Private field holding the same view as the inherited itemView; getItemView exposes it to
         * the adapter.
         */
        private View itemView;
        private ImageView iconView;
        private TextView titleView,subtitleView;
        private WeakReference reference;

        ItemViewHolder(DashBoardAdapter adapter , View itemView) {
            super(itemView);
            this.adapter = adapter;
            this.itemView = itemView;
            iconView = itemView.findViewById(R.id.v1);
            titleView = itemView.findViewById(R.id.O4);
            subtitleView = itemView.findViewById(R.id.P4);
            this.itemView.setOnClickListener(this);
        }

        private void setIcon(Drawable drawable) {
            iconView.setBackground(drawable);
        }

        /**
         * Shows the phone number when there is no contact name; a null part becomes the text
         * "null" through String.valueOf.
         */
        @Override
        public void onRecordClicked(CallRecordInfo info) {
            String title = TextUtils.isEmpty(info.contactName)?
                    "".concat(String.valueOf(info.phoneNumber)) : "".concat(info.contactName);
            titleView.setText(title);
            String subTitle = "".concat(String.valueOf(info.fileName)).concat("  |  ").concat(String.valueOf(info.duration));
            subtitleView.setText(subTitle);
            Context subtitleContext = subtitleView.getContext();
            Drawable callTypeDrawable = AppCompatResources.getDrawable(subtitleContext,
                    info.isIncoming ? R.drawable.n: R.drawable.m);
            subtitleView.setCompoundDrawablesWithIntrinsicBounds(null, null, callTypeDrawable, null);
            // The background and image are both reset before showing either the bitmap or, without
            // one, the record's drawable as background with placeholder q on top when there is no
            // contact name.
            setIcon(null);
            iconView.setImageBitmap(null);
            if (info.bitmap != null) {
                iconView.setImageBitmap(info.bitmap);
            }else {
                setIcon(info.drawable);
                if (TextUtils.isEmpty(info.contactName)) {
                    iconView.setImageResource(R.drawable.q);
                }
            }
        }

        void clearViews(){
            iconView.setImageResource(R.drawable.q);
            titleView.setText("");
            subtitleView.setText("");
        }

        @Override
        public WeakReference getHolderReference() {
            return this.reference;
        }

        @Override
        public void setHolderReference(WeakReference reference) {
            this.reference = reference;
        }

        /**
         * The position may be NO_POSITION (-1) while a layout is pending; such clicks are ignored.
         */
        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            CallRecordInfo info = adapter.getRecord(position);
            // launch player
            Intent intent = new Intent(v.getContext() , CallPlayerActivityNew.class);
            // The record goes in under "call_data" and its adapter position under "pos"; this
            // putExtra call needs CallRecordInfo to be Parcelable or Serializable.
            intent.putExtra("call_data", info);
            intent.putExtra("pos", position);
            v.getContext().startActivity(intent);
            ((BaseActivity)v.getContext()).showFullAds();
        }

        static View getItemView(ItemViewHolder viewHolder){
            return viewHolder.itemView;
        }

        /**
         * Changes the layout params in place. Example: height 276 gives a square icon of 276 * 3 /
         * 4 = 207 px.
         */
        void setHeight(int height){
            itemView.getLayoutParams().height = height;
            int size = (height * 3) / 4;
            iconView.getLayoutParams().height = size;
            iconView.getLayoutParams().width = size;
        }
    }

    /**
     * Wraps the LinearLayout ad cell; onBindViewHolder fills it.
     */
    private static class AdsViewHolder extends RecyclerView.ViewHolder {

        public AdsViewHolder(View itemView) {
            super(itemView);
        }
    }
}
