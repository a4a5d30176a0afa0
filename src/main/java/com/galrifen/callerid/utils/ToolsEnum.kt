/*
 * Names nine tools, each with a fixed integer code from 0 to 8 in the order they are declared.
 */
package com.galrifen.callerid.utils

enum class ToolsEnum(@JvmField val code: Int) {
    APP_LOCK(0),
    APP_STATIC(1),
    APP_RESTORE(2),
    NOTIFICATION_BLOCKER(3),
    DUPLICATE_PHOTO(4),
    JUNK_CLEANER(5),
    ANTIVIRUS(6),
    BATCH_UNINSTALLER(7),
    WIFI_MANAGER(8);

    fun getCode(): Int {
        return code
    }
}
