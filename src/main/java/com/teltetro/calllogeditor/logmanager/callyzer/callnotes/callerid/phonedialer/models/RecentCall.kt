/*
 * Serializable record of one call-log entry: number, contact details, start time, duration, type,
 * SIM and neighbour ids.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.models

import java.io.Serializable

data class RecentCall(val id: Int, var phoneNumber: String, var  name: String, var  photoUri: String, val startTS: Long, val duration: Int, val type: Int, val neighbourIDs: ArrayList<Int>, val simID: Int, val isFromBlock: Boolean) :
    Serializable {
    /**
     * Equality and hashCode use phoneNumber alone, so in a set or map calls to the same number
     * collapse into one entry, whatever their time or type.
     */
    override fun equals(other: Any?): Boolean {
        return if (other != null) {
            this.phoneNumber == (other as RecentCall).phoneNumber
        } else false
    }

    override fun hashCode(): Int {
        return this.phoneNumber.hashCode()
    }
}
