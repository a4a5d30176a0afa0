// Stand-in for the older caller-ID SDK version's stored stat (com.calldorado.android.ui.debugDialogItems.StoredStat),
// which no registry serves: a name and its count.
package com.calldorado.android.ui.debugDialogItems;

public class StoredStat {
    private final String name;
    private final String count;

    public StoredStat(String name, String count) {
        this.name = name;
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public String getCount() {
        return count;
    }
}
