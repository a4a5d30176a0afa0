// Stand-in for the caller-ID SDK (com.calldorado), which no registry serves: the data of the call that just ended,
// as the SDK hands it to the app's after-call view.
package com.calldorado.search;

public class CallData {
    private final String phone;
    private final String contactViewName;

    public CallData(String phone, String contactViewName) {
        this.phone = phone;
        this.contactViewName = contactViewName;
    }

    public String getPhone() {
        return phone;
    }

    /** The caller's name as the after-call screen shows it ("" when the number is no contact). */
    public String getContactViewName() {
        return contactViewName;
    }
}
