/*
 * Declares an empty class with no members in the analytics package.
 */
package com.tools.wifi.analytics;

public class AnalyticsConstant {
}
