/*
 * Declares CallLogContact as an empty class with no fields or methods.
 */
package com.app.dashboardnew.callblocker.bean;

public class CallLogContact {
}
