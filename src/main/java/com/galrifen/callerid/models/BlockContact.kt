/*
 * A Room entity that stores a contact's name, photo URI and number, with a unique index on the
 * number column.
 */
package com.galrifen.callerid.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity(
    indices = [
        Index(
            value = ["number"],
            unique = true
        )
    ]
)
data class BlockContact(
    @ColumnInfo(name = "name") val name: String,
    @ColumnInfo(name = "photoUri") val photoUri: String,
    @ColumnInfo(name = "number") val number: String
) : Serializable {
    /**
     * This key is declared in the body, so the data class equality and copy ignore it, and Room
     * generates it on insert while it is 0.
     */
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "id")
    var blockId: Int = 0
}
