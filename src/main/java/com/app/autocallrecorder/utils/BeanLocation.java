/*
 * Declares a public class with an empty body, so it has no fields or methods.
 */
package com.app.autocallrecorder.utils;

public class BeanLocation {
}
