/*
 * Holds one installed app's display label and icon as a single list entry.
 */
package com.galrifen.callerid.permission.model

import android.graphics.drawable.Drawable

data class AppListModel(val name: String, val imgRes: Drawable)
