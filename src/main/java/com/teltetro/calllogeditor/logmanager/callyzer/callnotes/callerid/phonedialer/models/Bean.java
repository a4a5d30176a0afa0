/*
 * Empty model class with no fields, methods or declared constructor.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.models;

public class Bean {
}
