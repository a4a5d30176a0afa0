/*
 * Reads an Android system property through reflection; returns true only for a "true" value,
 * otherwise false.
 */
package com.calldorado.util

fun getSystemBooleanProperty(key: String): Boolean {
    return try {
        val c = Class.forName("android.os.SystemProperties")
        val get = c.getMethod("get", String::class.java)
        (get.invoke(null, key) as String).toBoolean()
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }
}
