package com.galrifen.callerid.room

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * The unique index on pkgName allows only one row per package, so an insert that uses REPLACE
 * overwrites the earlier row.
 */
@Entity(indices = [Index(value = ["pkgName"], unique = true)])
class SleepingApps(
    @ColumnInfo(name = "pkgName")
    val packageName: String,
    @ColumnInfo(name = "appName")
    val appName: String,
    @ColumnInfo(name = "versionCode")
    val versionCode: String,
    @ColumnInfo(name = "apkLength")
    val apkLength: String,
    @ColumnInfo(name = "installDate")
    val installDate: String,
    @ColumnInfo(name = "iconPath")
    val iconPath: String,
    @ColumnInfo(name = "isSleeping")
    @get:JvmName("isSleeping")
    var sleeping: Boolean
) : Serializable {

    /**
     * An id of 0 tells Room to generate a new key on insert; an entity left at 0 cannot be matched
     * by update or delete.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var appId: Int = 0

    /**
     * Compares all seven constructor fields, but not appId.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SleepingApps) return false
        if (packageName != other.packageName) return false
        if (appName != other.appName) return false
        if (versionCode != other.versionCode) return false
        if (apkLength != other.apkLength) return false
        if (installDate != other.installDate) return false
        if (iconPath != other.iconPath) return false
        return sleeping == other.sleeping
    }

    override fun hashCode(): Int {
        var result = packageName.hashCode()
        result = 31 * result + appName.hashCode()
        result = 31 * result + versionCode.hashCode()
        result = 31 * result + apkLength.hashCode()
        result = 31 * result + installDate.hashCode()
        result = 31 * result + iconPath.hashCode()
        // The sleeping flag contributes 1 or 0, so flipping it changes the hash while the row's id
        // stays the same.
        result = 31 * result + if (sleeping) 1 else 0
        return result
    }

    /**
     * Labels the fields with their column names rather than their property names, for example
     * pkgName instead of packageName.
     */
    override fun toString(): String {
        return "SleepingApps(pkgName=$packageName, appName=$appName, versionCode=$versionCode, apkLength=$apkLength, installDate=$installDate, iconPath=$iconPath, isSleeping=$sleeping)"
    }
}
