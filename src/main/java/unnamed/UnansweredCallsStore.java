/*
 * Keeps a ranked list of unanswered calls as one string in the default SharedPreferences, each
 * item holding number, name, timestamp, call count and two flags, joined by fieldSeparator and
 * closed by itemSeparator. Every operation splits that whole string again. addItem either bumps
 * the count and time of an existing number or prepends a new item, then sorts and persists;
 * getNextCall discards stale or excluded items from the front until one qualifies;
 * removeCompletedCall filters out matching numbers. addItem, getNextCall, removeCompletedCall and
 * removeFirst reset the store to empty on any exception.
 */
package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class UnansweredCallsStore {

    public static final String TAG = "c78";

    /**
     * Both separators hold no regex metacharacters, so String.split takes them literally; the same
     * text is what gets written into the stored text.
     */
    private String itemSeparator = "_;@";
    private String fieldSeparator = "_,@";
    /**
     * In-memory copy of the stored text; a change reaches preferences only through persist.
     */
    private String storedList;

    private static UnansweredCallsStore instance = null;

    /**
     * Each call with a context discards any earlier instance and builds a new one that rereads
     * preferences; a null context always yields null.
     */
    public static UnansweredCallsStore getInstance(Context context) {
        if (instance != null) {
            instance = null;
        }
        if (context != null) {
            synchronized (UnansweredCallsStore.class) {
                instance = new UnansweredCallsStore(context);
            }
        }
        return instance;
    }

    private Context context;

    private UnansweredCallsStore(Context context) {
        this.context = context;

        storedList = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("unanswered_calls_linked_list_pref", "");

        Logger.e(TAG, "StringLinkedList: " + storedList);

        // Text holding only the separator splits into no items yet is not empty, so it is treated
        // as empty to keep the isEmpty checks in step with the item count.
        if (TextUtils.equals(itemSeparator, storedList)) {
            storedList = "";
        }
    }

    /**
     * Static bridge that lets the comparator in sortItems reach the private splitField.
     */
    static String fieldOf(UnansweredCallsStore store, String item, int fieldId) {
        return store.splitField(item, fieldId);
    }

    /**
     * Splits the whole text again on each call; a position or field index out of range throws,
     * which the public callers catch by clearing the store.
     */
    private String getFieldAt(int position, int fieldId) {
        String[] items = storedList.split(itemSeparator);
        String[] fields = items[position].split(fieldSeparator);

        Logger.e(TAG, "getFieldForPosition " + items.length + ", " + fields.length);

        return fields[fieldId];
    }


    private String splitField(String item, int fieldId) {
        Logger.e(TAG, "getFieldValue");
        return item.split(fieldSeparator)[fieldId];
    }

    /**
     * String.replace removes every occurrence of the first item's text, so an identical later item
     * is dropped too; persists even when nothing matched.
     */
    private void dropFirst() {
        try {
            Logger.e(TAG, "clearFirst");
            if (storedList.isEmpty()) {
                return;
            }
            String[] items = storedList.split(itemSeparator);
            if (storedList.contains(items[0] + itemSeparator)) {
                storedList = storedList.replace(items[0] + itemSeparator, "");
            }
            persist();
        } catch (Exception e) {
            storedList = "";
            persist();
            Logger.e(TAG, "clearFirst: " + e.getMessage());
        }
    }

    /**
     * Only an item whose number field equals phoneNumber exactly is updated; if none does, nothing
     * is added. Nothing is persisted here; the sortItems call in addItem does that.
     */
    private void incrementAmount(String phoneNumber) {
        Logger.e(TAG, "addToAmount " + phoneNumber);

        int foundPosition = -1;
        for (int i = 0; i < countItems(); i++) {
            String key = getFieldAt(i, 0);

            if (key.equals(phoneNumber)) {
                foundPosition = i;
                break;
            }
        }

        if (foundPosition == -1) {
            Logger.e(TAG, "addToAmount: could not find the item");
            return;
        }
        int amount = Integer.valueOf(getFieldAt(foundPosition, 3));

        // Rewrites the timestamp-and-count pair: "1700_,@2" becomes the current time followed by
        // "_,@3".
        storedList = storedList.replace(String.valueOf(getFieldAt(foundPosition, 2)) + fieldSeparator + String.valueOf(amount),
                String.valueOf(System.currentTimeMillis()) + fieldSeparator + String.valueOf(amount + 1));
    }

    private void persist() {
        Logger.e(TAG, "updateChanges");
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("unanswered_calls_linked_list_pref", storedList).apply();
        Logger.e(TAG, "StringLinkedList: " + storedList);
    }

    /**
     * The count starts at 1, and the trailing itemSeparator keeps item boundaries when the item is
     * prepended to existing text.
     */
    private String buildItemString(String phoneNumber, String name, long timestamp, boolean showBottomSheet, boolean handle) {
        Logger.e(TAG, "getNewItemString");
        return phoneNumber + fieldSeparator + name + fieldSeparator + String.valueOf(timestamp) + fieldSeparator + String.valueOf(1) + fieldSeparator + showBottomSheet + fieldSeparator + handle
                + itemSeparator;
    }

    private void sortItems() {
        Logger.e(TAG, "sortList");

        // first sort by count, then by most recent
        String[] items = storedList.split(itemSeparator);

        final UnansweredCallsStore that = this;

        // Higher counts come first, then newer timestamps: (count 1, time 500), (3, 100), (1, 900)
        // sort to (3, 100), (1, 900), (1, 500). Arrays.sort on objects is stable, so full ties
        // keep their order; unparsable fields throw to the caller.
        Arrays.sort(items, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareItems((String) o1, (String) o2);
            }

            public int compareItems(String item1, String item2) {
                long time1 = Long.parseLong(fieldOf(that, item1, 2));
                long time2 = Long.parseLong(fieldOf(that, item2, 2));
                int count1 = Integer.parseInt(fieldOf(that, item1, 3));
                int count2 = Integer.parseInt(fieldOf(that, item2, 3));

                if (count1 < count2) return 1;
                if (count1 > count2) return -1;
                if (time1 > time2) return -1;
                if (time1 < time2) return 1;

                return 0;
            }
        });

        storedList = "";

        for (String item : items) {
            storedList += item + itemSeparator;
        }

        persist();
    }

    /**
     * The empty case returns 0 early because splitting an empty string yields one empty element.
     */
    private int countItems() {
        Logger.e(TAG, "numberOfItems");

        int num = 0;

        if (storedList.isEmpty()) {
            return num;
        }

        try {
            num = storedList.split(itemSeparator).length;
        } catch (Exception e) {
            Logger.e(TAG, "numberOfItems: " + e.getMessage());
        }

        return num;
    }

    public void addItem(String phoneNumber, String name, long time, boolean showBottomSheet, boolean handle) {
        try {
            Logger.e(TAG, "addItem");

            // A substring test on the whole text, so the number matching anywhere, even inside
            // another item, takes the increment path.
            if (storedList.contains(phoneNumber)) {
                incrementAmount(phoneNumber);
            } else {
                // New items start at the front; sortItems then places them.
                storedList = buildItemString(phoneNumber, name, time, showBottomSheet, handle) + storedList;
            }

            sortItems();
        } catch (Exception e) {
            storedList = "";
            persist();
            Logger.e(TAG, "addItem: " + e.getMessage());
        }
    }

    public void removeFirst() {
        dropFirst();
    }

    /**
     * Items older than 24 hours (86,400,000 ms), or whose number equals currentClass, are removed
     * from storage through dropFirst; the first remaining item is returned as its six fields, or
     * null once the list is empty.
     */
    public String[] getNextCall(String currentClass) {
        try {
            Logger.e(TAG, "getNextCall: " + storedList);
            while (!storedList.isEmpty()) {
                String[] nextCall = new String[]{
                        getFieldAt(0, 0),
                        getFieldAt(0, 1),
                        getFieldAt(0, 2),
                        getFieldAt(0, 3),
                        getFieldAt(0, 4),
                        getFieldAt(0, 5)
                };
                if (System.currentTimeMillis() - Long
                        .parseLong(nextCall[2]) < 24 * 60 * 60 * 1000 && !TextUtils.equals(currentClass, nextCall[0])) {
                    return nextCall;
                }
                dropFirst();
            }
            return null;
        } catch (Exception e) {
            Logger.e(TAG, "getNextCall: " + e);
            storedList = "";
            persist();
            return null;
        }
    }

    /**
     * Drops every item whose number contains phoneNumber or is contained in it, so "5551234" and
     * "+15551234" match each other; an empty phoneNumber removes all items.
     */
    public void removeCompletedCall(String phoneNumber) {
        try {
            Logger.e(TAG, "notifyCallCompleted: " + storedList);
            if (storedList.contains(phoneNumber)) {
                String[] items = storedList.split(itemSeparator);
                ArrayList<String> list = new ArrayList<>();

                for (int i = 0; i < items.length; i++) {
                    if (getFieldAt(i, 0).contains(phoneNumber) ||
                            phoneNumber.contains(getFieldAt(i, 0))) {
                        continue;
                    } else {
                        // Appending at list.size() keeps the surviving items in their original
                        // order.
                        list.add(list.size(), items[i]);
                    }
                }

                storedList = "";
                for (String item : list) {
                    storedList = storedList + item + itemSeparator;
                }
                persist();
            }
        } catch (Exception e) {
            storedList = "";
            persist();
            Logger.e(TAG, "notifyCallCompleted: " + e.getMessage());
        }
    }
}
