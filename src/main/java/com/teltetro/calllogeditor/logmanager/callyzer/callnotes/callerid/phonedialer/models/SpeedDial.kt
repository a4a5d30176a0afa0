/*
 * Speed-dial slot; hasNumber treats a blank or whitespace-only number as empty.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.models

data class SpeedDial(val id: Int, val number: String, val displayName: String) {
    fun hasNumber(): Boolean = number.trim().isNotEmpty()
}
