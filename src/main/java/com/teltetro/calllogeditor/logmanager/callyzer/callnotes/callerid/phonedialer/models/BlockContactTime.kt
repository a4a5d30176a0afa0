/*
 * Room table of number and block-time pairs; unlike BlockContact, nothing stops several rows for
 * one number.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity
class BlockContactTime(val number: String,
                       val blockTime: Long) : Serializable {
    @PrimaryKey(autoGenerate = true) var id = 0
}
