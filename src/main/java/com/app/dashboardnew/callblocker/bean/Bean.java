/*
 * Empty class; ListCallAdapter binds rows from the callblocking Bean instead.
 */
package com.app.dashboardnew.callblocker.bean;

public class Bean {
}
