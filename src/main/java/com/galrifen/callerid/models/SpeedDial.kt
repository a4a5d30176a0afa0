/*
 * A speed-dial slot whose hasNumber check treats whitespace-only numbers as empty.
 */
package com.galrifen.callerid.models

data class SpeedDial (
    val id:Int,
    var number:String,
    var displayName:String
){
    fun hasNumber():Boolean = number.trim().isNotEmpty()
}
