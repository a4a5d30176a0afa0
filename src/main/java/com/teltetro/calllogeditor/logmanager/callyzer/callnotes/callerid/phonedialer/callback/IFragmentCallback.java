/*
 * Declares an empty public interface with no methods.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.callback;

public interface IFragmentCallback {
}
