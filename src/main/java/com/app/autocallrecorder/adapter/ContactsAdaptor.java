/*
 * Adapts a list of ContactsInfo for a list view, showing a name, a number, a round letter icon and
 * a selection highlight in each row. Selection is stored in each contact's selected field.
 * selectedCount is a separate tally: setChecked and toggleChecked move it, setContacts and
 * clearSelection reset it, and setSelectedCount overwrites it. Letter icons are built once per
 * name-plus-number string and reused from drawableCache. setContacts must run before the selection
 * methods, which iterate over or index contacts directly.
 */
package com.app.autocallrecorder.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.app.autocallrecorder.R;
import com.app.autocallrecorder.models.ContactsInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ContactsAdaptor extends BaseAdapter {
    /**
     * Held by reference, not copied, so edits to the caller's list show on the next redraw; null
     * until setContacts.
     */
    private ArrayList contacts;
    /**
     * Holder of the row currently being bound; kept as a field, so it only has meaning during a
     * getView call.
     */
    private ContactsAdaptor.ViewHolder holder;

    private LayoutInflater inflater = null;

    private TextDrawable.IBuilder drawableBuilder;
    private ColorGenerator colorGenerator = ColorGenerator.MATERIAL;
    private Context context;
    /**
     * Keyed by name followed by number as one string, e.g. "Ann" and "555" give "Ann555"; entries
     * are never removed.
     */
    private Map drawableCache;
    private int selectedCount;

    public ContactsAdaptor(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        drawableBuilder = TextDrawable.builder().round();
        drawableCache = new HashMap();
        selectedCount = 0;
    }

    /**
     * Sets the selected flag on every contact and redraws; contacts must be non-null.
     */
    public void selectAll(boolean selected) {
        Iterator it = contacts.iterator();
        while (it.hasNext()) {
            ContactsInfo cd = (ContactsInfo) it.next();
            cd.selected = selected;
        }
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    public void clearSelection() {
        selectedCount = 0;
        Iterator it = contacts.iterator();
        while (it.hasNext()) {
            ContactsInfo cd = (ContactsInfo) it.next();
            cd.selected = false;
        }
        notifyDataSetChanged();
    }

    /**
     * Adds one for true and subtracts one for false, then clamps to 0..size. Example: with 3
     * contacts and a count of 3, another true gives 4, which is clamped back to 3.
     */
    public void setChecked(int position, boolean selected) {
        ContactsInfo contactsInfo = (ContactsInfo) contacts.get(position);
        contactsInfo.selected = selected;
        if (selected)
            selectedCount++;
        else selectedCount--;
        selectedCount = selectedCount < 0 ? 0 : selectedCount;
        selectedCount = selectedCount > contacts.size() ? contacts.size() : selectedCount;
        notifyDataSetChanged();
    }

    /**
     * Overwrites the tally without a range check or a redraw, and returns it.
     */
    public int setSelectedCount(int count) {
        selectedCount = count;
        return selectedCount;
    }

    public void setContacts(ArrayList contacts) {
        this.contacts = contacts;
        selectedCount = 0;
        notifyDataSetChanged();
    }

    /**
     * Flips the flag through setChecked, so the tally moves by one in the matching direction.
     */
    public void toggleChecked(int position) {
        ContactsInfo contactsInfo = (ContactsInfo) contacts.get(position);
        setChecked(position, !contactsInfo.selected);
    }


    @Override
    public int getCount() {
        if (contacts != null) {
            return contacts.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (contacts != null) {
            return contacts.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Row views are looked up only for a newly inflated view; recycled views carry their
        // holder as a tag.
        if (view == null) {
            view = inflater.inflate(R.layout.f0, null);
            holder = new ViewHolder();
            holder.itemLayout = view.findViewById(R.id.J2);
            holder.selectionView = view.findViewById(R.id.U3);
            holder.nameView = (TextView) view.findViewById(R.id.t);
            holder.numberView = (TextView) view.findViewById(R.id.M2);
            holder.letterIcon = (ImageView) view.findViewById(R.id.r);
            holder.unknownIcon = (ImageView) view.findViewById(R.id.o);
            view.setTag(holder);
        } else {
            holder = (ContactsAdaptor.ViewHolder) view.getTag();
        }
        try {
            ContactsInfo callData = (ContactsInfo) contacts.get(position);
            boolean hasContact = true;
            // No name hides the name view and shows unknownIcon instead; both texts are set either
            // way, and a null field becomes "null".
            if (TextUtils.isEmpty(callData.name)) {
                hasContact = false;
                holder.nameView.setVisibility(View.GONE);
            } else {
                holder.nameView.setVisibility(View.VISIBLE);
            }
            holder.nameView.setText("" + callData.name);
            holder.numberView.setText("" + callData.number);

            if (hasContact) {
                holder.unknownIcon.setVisibility(View.GONE);
            } else {
                holder.unknownIcon.setVisibility(View.VISIBLE);
            }

            // A hit reuses the cached icon. A miss draws the name's first character, or a space
            // when the name is empty, on the color for the same key.
            if (drawableCache.containsKey("" + callData.name + callData.number)) {
                final Drawable drawable = (Drawable) drawableCache.get(callData.name + callData.number);
                holder.letterIcon.setImageDrawable(drawable);
            } else {
                TextDrawable drawable = drawableBuilder.build(TextUtils.isEmpty(callData.name) ? " " : String.valueOf(callData.name.charAt(0)), colorGenerator.getColor(callData.name + callData.number));
                drawableCache.put("" + callData.name + callData.number, drawable);
                holder.letterIcon.setImageDrawable(drawable);
            }
            // Selected rows show selectionView tinted with color a; others hide it and clear its
            // tint so a recycled row does not keep it.
            if (callData.selected) {
                holder.selectionView.setVisibility(View.VISIBLE);
                holder.selectionView.setBackgroundColor(ContextCompat.getColor(context, R.color.a));
            } else {
                holder.selectionView.setVisibility(View.GONE);
                holder.selectionView.setBackgroundColor(Color.TRANSPARENT);
            }
        } catch (Exception ae) {
            ae.printStackTrace();
        }
        return view;
    }

    /**
     * Views of one row, looked up once when it is inflated; itemLayout is stored but not read in
     * this class.
     */
    public static class ViewHolder {
        TextView nameView;
        TextView numberView;
        ImageView letterIcon;
        ImageView unknownIcon;
        View itemLayout;
        View selectionView;
    }

}
