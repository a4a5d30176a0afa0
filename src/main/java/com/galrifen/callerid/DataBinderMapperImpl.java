/*
 * Resolves layout and binding ids for this package's data binding, and collectDependencies returns
 * three other mappers. Both layout tables are empty, so every layout lookup here gives 0 and each
 * getDataBinder overload returns null; only the binding-id table has entries.
 */
package com.galrifen.callerid;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    public DataBinderMapperImpl() {
    }

    /**
     * Builds a new list on each call, in the order of the add calls.
     */
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> dependencies = new ArrayList(3);
        dependencies.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        dependencies.add(new com.calldorado.android.DataBinderMapperImpl());
        dependencies.add(new com.smarttool.commons.DataBinderMapperImpl());
        return dependencies;
    }

    /**
     * Nothing is ever put here, so get returns its default 0 for any layout id.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap(0);

        private InnerLayoutIdLookup() {
        }
    }

    /**
     * With the empty table localizedLayoutId is 0, so the tag check is skipped and null comes back
     * even for an untagged view.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }

        return null;
    }

    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if (views != null) {
            // An empty array returns null before views[0] would be read.
            if (views.length == 0) {
                return null;
            }

            if (INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0) {
                Object tag = views[0].getTag();
                if (tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
            }
        }

        return null;
    }

    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        } else {
            // An unknown tag gives 0, and while sKeys is empty every tag does.
            Integer layoutId = (Integer) InnerLayoutIdLookup.sKeys.get(tag);
            return layoutId != null ? layoutId : 0;
        }
    }

    /**
     * Ids 0 to 3 map to the four names below; any other id, such as 4, gives null.
     */
    public String convertBrIdToString(int localId) {
        return (String) DataBinderMapperImpl.InnerBrLookup.sKeys.get(localId);
    }

    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray(4);

        private InnerBrLookup() {
        }

        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "includingz");
            sKeys.put(2, "includus");
            sKeys.put(3, "onClickClass");
        }
    }
}
