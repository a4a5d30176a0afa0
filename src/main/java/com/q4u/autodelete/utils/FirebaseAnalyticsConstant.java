/*
 * Empty class with no constants or methods defined.
 */
package com.q4u.autodelete.utils;

public class FirebaseAnalyticsConstant {
}
