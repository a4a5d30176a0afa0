package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.listener;

/**
 * Listener interface to receive callbacks when adding call logs.
 */
public interface AddCallLogsListener {

    /**
     * Called with the result flag of a successful add.
     *
     * @param success result flag
     */
    void onAddCallLogsSuccess(boolean success);

    /**
     * Called with the result flag of a failed add.
     *
     * @param failure result flag
     */
    void onAddCallLogsFailure(boolean failure);
}
