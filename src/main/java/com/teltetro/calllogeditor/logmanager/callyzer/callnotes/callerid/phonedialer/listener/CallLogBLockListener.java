/*
 * Empty listener interface with no methods, so implementers define nothing.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.listener;

public interface CallLogBLockListener {
}
