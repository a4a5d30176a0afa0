/*
 * Room table of blocked numbers holding display details and optional block timestamps; the unique
 * index on number allows at most one row per number.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.models

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity(indices = [Index(value = ["number"], unique = true)])
data class BlockContact (
    val name: String,
    val photoUri: String,
    val number: String,
    val timeOfBlock: Long? = null,
    val blockTime: Long? = null
) : Serializable {
    /**
     * Left at 0 so that Room assigns the key on insert.
     */
    @PrimaryKey(autoGenerate = true) var id: Int = 0
}
