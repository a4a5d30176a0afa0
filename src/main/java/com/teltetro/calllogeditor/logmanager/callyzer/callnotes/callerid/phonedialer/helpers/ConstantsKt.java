/*
 * Declares an empty final class with no fields or methods at all.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.helpers;

public final class ConstantsKt {

}
