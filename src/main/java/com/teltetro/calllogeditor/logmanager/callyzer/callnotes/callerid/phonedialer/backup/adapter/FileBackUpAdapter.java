/*
 * Lists backup files in a RecyclerView, each row showing the file name, its date and an icon
 * picked by whether the name contains "contact", and lets the user pick several files at once.
 * Selection lives in two places kept in step by onCheckBoxClick: checkedStates holds a flag per
 * position and selectedItems holds the checked items, and counterSelection is told the new count
 * after each change. A long press turns on selection mode, in which checkboxes replace the options
 * icon and a tap toggles the checkbox. Outside that mode, a tap or the popup menu reports an
 * action string to OnItemListener, and clearSelection leaves the mode and unchecks everything.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.backup.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.backup.FileBackUpList;
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.callback.CallBackupCallback;
import com.galrifen.callerid.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileBackUpAdapter extends RecyclerView.Adapter<FileBackUpAdapter.ViewHolder> {
    private Activity activity;
    private List items;
    private CounterSelection counterSelection;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy , HH:mm aa");
    /**
     * Decides both what rows display (checkbox or options icon) and what a tap does; only a long
     * press sets it and only clearSelection resets it.
     */
    boolean inSelectionMode = false;
    /**
     * Holds the checked items in the order they were checked; code outside the adapter may read or
     * replace it.
     */
    public List selectedItems = new ArrayList();
    /**
     * Indexed by adapter position, so it must be at least as long as items, because
     * onBindViewHolder reads checkedStates[position] for every row.
     */
    public boolean[] checkedStates;
    public OnItemListener itemListener;

    public FileBackUpAdapter(Activity activity, List list, CallBackupCallback backupCallback, OnItemListener onItemListener) {
        this.activity = activity;
        // The list is stored without copying, so getItems returns the same list the caller passed
        // in.
        items = list;
        itemListener = onItemListener;
        // checkedStates is sized from the initial list. setItems resizes it to match the new list.
        checkedStates = new boolean[list.size()];
        Log.d("TAG", "FileBackUpAdapter: " + checkedStates.length);
    }

    /**
     * Resets the mode and both selection stores, then rebinds every row so checkboxes are hidden
     * and options icons come back; counterSelection is not told about the cleared count.
     */
    public void clearSelection() {
        inSelectionMode = false;
        selectedItems.clear();
        int i = 0;
        while (true) {
            boolean[] states = checkedStates;
            if (i < states.length) {
                if (states[i]) {
                    states[i] = false;
                }
                i++;
            } else {
                notifyDataSetChanged();
                return;
            }
        }
    }

    public void setCounterSelection(CounterSelection counterSelection) {
        this.counterSelection = counterSelection;
    }

    public void setItems(ArrayList arrayList) {
        items = arrayList;
        // Arrays.copyOf keeps each flag at its old index and pads with false or cuts off the tail.
        // For example, {true, false} becomes {true, false, false} for a three-item list and {true}
        // for a one-item list; flags follow positions, not items.
        checkedStates = Arrays.copyOf(checkedStates, arrayList.size());
        notifyDataSetChanged();
    }

    /**
     * Only writes a debug log; it changes no selection state.
     */
    public void logSelectionReset() {
        Log.d("TAG", "setSlectionZero123: ");
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        FileBackUpList fileBackUpList = (FileBackUpList) items.get(position);
        viewHolder.titleView.setText(fileBackUpList.getName());
        Long date = fileBackUpList.getDate();
        viewHolder.durationView.setText(dateFormat.format(date));
        // The check ignores case, so a name such as "Contacts_backup" lowers to "contacts_backup",
        // matches, and gets drawable d; other names get drawable c.
        if (fileBackUpList.getName().toLowerCase().contains("contact")) {
            viewHolder.iconOne.setImageResource(R.drawable.d);
        } else {
            viewHolder.iconOne.setImageResource(R.drawable.c);
        }
        viewHolder.iconTwo.setOnClickListener(view -> onOptionsClick(position, fileBackUpList, view));
        Log.d("TAG", "onClick3: " + position + "," + checkedStates[position]);
        // setChecked does not fire the checkbox's OnClickListener, so restoring the stored flag on
        // a recycled row leaves selectedItems and the counter untouched.
        viewHolder.checkBox.setChecked(checkedStates[position]);
        viewHolder.itemView.setOnLongClickListener(view -> onItemLongClick(viewHolder, position, view));
        viewHolder.checkBox.setOnClickListener(view -> onCheckBoxClick(position, view));
        // Selection mode swaps the options icon for the checkbox on every bound row.
        if (inSelectionMode) {
            Log.d("TAG", "onClick1: " + inSelectionMode);
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            viewHolder.iconTwo.setVisibility(View.GONE);
        } else {
            viewHolder.checkBox.setVisibility(View.GONE);
            viewHolder.iconTwo.setVisibility(View.VISIBLE);
        }

        viewHolder.itemView.setOnClickListener(view -> onItemClick(viewHolder, position, view));
    }

    private void onOptionsClick(int position, FileBackUpList backupList, View view) {
        showPopupMenu(view, position, backupList);
    }

    // A long press switches the list into selection mode and toggles the pressed item.
    private boolean onItemLongClick(ViewHolder viewHolder, int position, View view) {
        inSelectionMode = true;
        // performClick toggles the checkbox and runs its click listener, onCheckBoxClick, which
        // records the flag, updates selectedItems and notifies counterSelection; a long press on
        // an already checked item therefore unchecks it.
        viewHolder.checkBox.performClick();
        Log.d("TAG", "onClick2: " + inSelectionMode);
        checkedStates[position] = viewHolder.checkBox.isChecked();
        itemListener.onItemSelected(view, position);
        // Rebinds all rows so every checkbox becomes visible; returning true consumes the long
        // press so the ordinary click listener does not also run.
        notifyDataSetChanged();
        return true;
    }

    private void onCheckBoxClick(int position, View view) {
        // counterSelection is called on every change without a null check, so setCounterSelection
        // has to be called before the first checkbox click.
        CompoundButton button = (CheckBox) view;
        checkedStates[position] = button.isChecked();
        // If outside code has set selectedItems to null, only the flag in checkedStates is
        // updated.
        if (selectedItems != null) {
            if (button.isChecked()) {
                Log.d("TAG", "onBindViewHolder0: ");
                selectedItems.add((FileBackUpList) items.get(position));
                counterSelection.onSelectionCountChanged(selectedItems.size());
            } else {
                Log.d("TAG", "onBindViewHolder1: ");
                selectedItems.remove(items.get(position));
                counterSelection.onSelectionCountChanged(selectedItems.size());
            }
        } else {
            Log.d("TAG", "onCheckedChanged: ");
        }
    }

    private void onItemClick(ViewHolder viewHolder, int position, View view) {
        Log.d("TAG", "onClick: " + inSelectionMode);
        // In selection mode a tap goes through the checkbox's own click path, just like a direct
        // checkbox tap; otherwise it asks the listener to show the item with the "view" action.
        if (inSelectionMode) {
            viewHolder.checkBox.performClick();
            checkedStates[position] = viewHolder.checkBox.isChecked();
        } else {
            itemListener.onItemAction(view, position, "view");
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.file_back_up_item, viewGroup, false));
    }

    private void showPopupMenu(View anchor, final int position, FileBackUpList backupList) {
        // The popup is built from backup_file_options and anchored to the options icon;
        // setForceShowIcon makes item icons appear next to their titles.
        MenuBuilder menuBuilder = new MenuBuilder(activity);
        new MenuInflater(activity).inflate(R.menu.backup_file_options, menuBuilder);
        MenuPopupHelper menuPopupHelper = new MenuPopupHelper(activity, menuBuilder, anchor);
        menuPopupHelper.setForceShowIcon(true);
        menuBuilder.setCallback(new MenuBuilder.Callback() {
            @Override
            public void onMenuModeChange(MenuBuilder menu) {
            }

            @Override
            public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                // Four menu ids map to the actions "view", "share", "delete" and "download", each
                // reported with the anchor and the position bound to this row.
                if (item.getItemId() == R.id.U2) {
                    itemListener.onItemAction(anchor, position, "view");
                    return true;
                } else if (item.getItemId() == R.id.T2) {
                    itemListener.onItemAction(anchor, position, "share");
                    return true;
                } else if (item.getItemId() == R.id.R2) {
                    itemListener.onItemAction(anchor, position, "delete");
                    return true;
                } else if (item.getItemId() != R.id.S2) {
                    return false;
                } else {
                    itemListener.onItemAction(anchor, position, "download");
                    return true;
                }
            }
        });
        menuPopupHelper.show();
    }

    /**
     * Returns the adapter's live list, not a copy, so changes to it need a notify call to reach
     * the screen.
     */
    public List getItems() {
        return items;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private ImageView iconOne;
        private ImageView iconTwo;
        private TextView durationView;
        private CheckBox checkBox;

        /**
         * Views are looked up once per inflated row and reused by every later bind.
         */
        public ViewHolder(final View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.Y2);
            iconOne = (ImageView) itemView.findViewById(R.id.y1);
            iconTwo = (ImageView) itemView.findViewById(R.id.Z4);
            durationView = (TextView) itemView.findViewById(R.id.x0);
            checkBox = (CheckBox) itemView.findViewById(R.id.f0);
        }

    }

    public interface CounterSelection {
        /**
         * Receives the size of selectedItems after each checkbox change.
         */
        void onSelectionCountChanged(int count);
    }

    public interface OnItemListener {
        /**
         * type is one of "view", "share", "delete" or "download".
         */
        void onItemAction(View view, int position,String type);

        /**
         * Called on a long press, after the pressed item's checkbox has been toggled.
         */
        void onItemSelected(View view, int position);
    }

}
