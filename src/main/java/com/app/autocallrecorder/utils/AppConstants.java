/*
 * Declares a public class with an empty body, so it holds no constants or methods.
 */
package com.app.autocallrecorder.utils;

public class AppConstants {

}
