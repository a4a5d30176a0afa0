/*
 * Declares an empty public class with no fields or methods.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.backup.db;

public class DatabaseClient {
}
