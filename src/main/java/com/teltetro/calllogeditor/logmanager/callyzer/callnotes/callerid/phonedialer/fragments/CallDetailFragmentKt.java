/*
 * Declares an empty final class with no fields, methods or state to use.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.fragments;

public final class CallDetailFragmentKt {

}
