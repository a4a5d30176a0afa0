// Stand-in for the caller-ID SDK's contact (com.calldorado.search.data_models.Contact), which no registry serves: a
// contact id.
package com.calldorado.search.data_models;

public class Contact {
    private final long id;

    public Contact(long id) {
        this.id = id;
    }

    /** The contact's id in the contacts provider. */
    public long a() {
        return id;
    }
}
