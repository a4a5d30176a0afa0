/*
 * Declares an empty class with no fields or methods.
 */
package com.app.autocallrecorder.utils;

public class Sound {
}
