// Stand-in for the caller-ID SDK's receiver chain base (com.calldorado.receivers.chain.AbstractReceiver), which no
// registry serves: no search is ever active.
package com.calldorado.receivers.chain;

public class AbstractReceiver {
    public static boolean searchActive;
    public static boolean isSearching;
}
