// Stand-in for the caller-ID SDK's number to look up (com.calldorado.search.manual_search.CDOPhoneNumber), which no
// registry serves.
package com.calldorado.search.manual_search;

public class CDOPhoneNumber {
    private final String number;

    public CDOPhoneNumber(String number) {
        this.number = number;
    }

    @Override
    public String toString() {
        return number;
    }
}
