/*
 * Final empty class with no fields or methods; it cannot be subclassed.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.models;

public final class ContactModel {
}
