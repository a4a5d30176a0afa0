/*
 * Inflates record rows that hold a title and a subtitle view, but binds no data into them. Its
 * ViewHolder implements ViewHolderListener with no-op methods, so any record callbacks reaching it
 * are dropped.
 */
package com.app.dashboardnew.adaptor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.autocallrecorder.R;
import com.app.autocallrecorder.interfaces.ViewHolderListener;
import com.app.autocallrecorder.models.CallRecordInfo;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Recycler adapter for record rows. It never assigns items, so getItemCount reports zero until
 * something sets it.
 */
public class RecordListAdapter extends RecyclerView.Adapter<RecordListAdapter.ViewHolder> {

    private List items;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.Y, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return items == null ? 0 : items.size();
    }

    /**
     * Binds nothing, so every row keeps the text from its layout.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

    }

    public class ViewHolder extends RecyclerView.ViewHolder implements ViewHolderListener {
        TextView titleView, subtitleView;

        public ViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.D0);
            subtitleView = view.findViewById(R.id.M2);


        }

        /**
         * Always null, since setHolderReference stores nothing.
         */
        @Override
        public WeakReference getHolderReference() {
            return null;
        }

        @Override
        public void setHolderReference(WeakReference weakRef) {

        }

        /**
         * Record clicks are ignored.
         */
        @Override
        public void onRecordClicked(CallRecordInfo callRecord) {

        }
    }
}
