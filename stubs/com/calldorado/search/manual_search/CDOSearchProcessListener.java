// Stand-in for the caller-ID SDK's number-search listener (com.calldorado.search.manual_search.CDOSearchProcessListener),
// which no registry serves; the method names are the ones the app's callers implement.
package com.calldorado.search.manual_search;

public interface CDOSearchProcessListener {
    /** The search started for this number. */
    void F(String phoneNumber);

    /** The search request was sent. */
    void H();

    /** The search ended; true when the number is in the contacts. */
    void k(boolean inContacts);

    /** The search failed, with the reason. */
    void x0(String error);

    // The other SDK version's names for the callbacks above (the SDK's own SearchResultHandler calls them); each is
    // told as its namesake is.

    /** As F: the search started for this number. */
    default void k0(String phoneNumber) {
        F(phoneNumber);
    }

    /** As H: the search request was sent. */
    default void m0() {
        H();
    }

    /** As k: the search ended; true when the number is in the contacts. */
    default void o(boolean inContacts) {
        k(inContacts);
    }

    /** As x0: the search failed, with the reason. */
    default void z0(String error) {
        x0(error);
    }
}
