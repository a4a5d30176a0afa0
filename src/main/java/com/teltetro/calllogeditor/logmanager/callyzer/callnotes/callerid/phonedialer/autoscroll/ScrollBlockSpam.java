/*
 * An empty final class with no fields, methods or constructors.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.autoscroll;

public final class ScrollBlockSpam {
}
