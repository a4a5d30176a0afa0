// Stand-in for the caller-ID SDK's phone of a search-result entry (com.calldorado.search.data_models.Phone), which no
// registry serves.
package com.calldorado.search.data_models;

public class Phone {
    private String number;

    public void setNumber(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }
}
