// Stand-in for the caller-ID SDK's search-result entry (com.calldorado.search.data_models.Item), which no registry
// serves: an entry with its phones.
package com.calldorado.search.data_models;

import java.util.ArrayList;
import java.util.List;

public class Item {
    private final List<Object> phones = new ArrayList<>();

    public boolean isLocalContact() {
        return false;
    }

    public List<Object> getPhones() {
        return phones;
    }
}
