// Stand-in for the caller-ID SDK's number-search result (com.calldorado.search.Search), which no registry serves. The
// SDK's search server is not rebuilt: no search ever runs, so there is no current search; a search made from a contact
// holds that number. Its obfuscated member names (G, y, a, H, C) are kept next to the plain ones.
package com.calldorado.search;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Search {
    /** Told when a search result arrives. */
    public interface SearchListener {
    }

    private final String number;
    private final String rawNumber;
    private final boolean fromContacts;

    private Search(String number, String rawNumber, boolean fromContacts) {
        this.number = number;
        this.rawNumber = rawNumber;
        this.fromContacts = fromContacts;
    }

    public static void addListener(SearchListener listener, boolean notify) {
    }

    public static void removeListener(SearchListener listener) {
    }

    public static void notifyListeners(Context context) {
    }

    /** No search has run. */
    public static Search getCurrent() {
        return null;
    }

    public static Search fromContact(Context context, String number, String rawNumber, boolean outgoing) {
        return new Search(number, rawNumber, true);
    }

    public static boolean hasItems(Search search) {
        return false;
    }

    public static String getName(Search search) {
        return null;
    }

    public static String getNumber(Search search) {
        return search == null ? null : search.number;
    }

    public List<Object> getItems() {
        return new ArrayList<>();
    }

    public boolean isUnknownCaller() {
        return !fromContacts;
    }

    public boolean isResolved() {
        return fromContacts;
    }

    public String getDisplayName(Context context) {
        return null;
    }

    public Integer getStatusCode() {
        return 0;
    }

    /** The newer version's obfuscated names: number, raw number, spam, verified, display name. */
    public String G() {
        return number;
    }

    public String y() {
        return rawNumber;
    }

    public boolean a() {
        return false;
    }

    public boolean H() {
        return false;
    }

    public String C(Context context) {
        return getDisplayName(context);
    }
}
