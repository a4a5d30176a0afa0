/*
 * Empty class declaring no constants, fields or methods.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.utils;

public class AppConstants {
}
