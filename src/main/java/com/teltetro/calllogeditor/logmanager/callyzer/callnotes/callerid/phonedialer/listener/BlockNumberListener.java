package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.listener;

/**
 * A listener interface for block number actions.
 */
public interface BlockNumberListener {

    /**
     * Called when a number block attempt is completed.
     *
     * @param isBlocked true if the number was blocked, false otherwise
     * @param number    the number concerned
     */
    void onBlockNumberResult(boolean isBlocked, String number);

}
