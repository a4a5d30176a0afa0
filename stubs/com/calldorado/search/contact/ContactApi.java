// Stand-in for the caller-ID SDK's contact cache (com.calldorado.search.contact.ContactApi), which no registry serves:
// its contact lookups are off, so no number is found.
package com.calldorado.search.contact;

import android.content.Context;

import com.calldorado.search.data_models.Contact;

public class ContactApi {
    private static final ContactApi INSTANCE = new ContactApi();

    public static ContactApi getInstance() {
        return INSTANCE;
    }

    public static ContactApi a() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return false;
    }

    public Contact getContact(Context context, String number) {
        return null;
    }

    public Contact d(Context context, String number) {
        return getContact(context, number);
    }

    /** Refreshes the cache; nothing to refresh. */
    public void g() {
    }
}
