/*
 * Empty marker type that several audio listener interfaces extend, giving them a common supertype.
 */
package com.app.dashboardnew.interfaces;

public interface AudioBaseListner {
}
