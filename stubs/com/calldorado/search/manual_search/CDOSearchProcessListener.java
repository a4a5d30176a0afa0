// Stand-in for the caller-ID SDK's number-search listener (com.calldorado.search.manual_search.CDOSearchProcessListener),
// which no registry serves; the method names are the ones the app's callers implement.
package com.calldorado.search.manual_search;

public interface CDOSearchProcessListener {
    /** The other SDK version's names of these events (the SDK's own SearchResultHandler calls them). */
    default void m0() {
    }

    default void o(boolean inContacts) {
    }

    default void z0(String error) {
    }

    /** The search started for this number. */
    void F(String phoneNumber);

    /** The search request was sent. */
    void H();

    /** The search ended; true when the number is in the contacts. */
    void k(boolean inContacts);

    /** The search failed, with the reason. */
    void x0(String error);
}
