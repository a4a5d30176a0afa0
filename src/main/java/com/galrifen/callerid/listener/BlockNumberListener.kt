/*
 * Declares a single callback that receives a phone number together with a Boolean block flag.
 */
package com.galrifen.callerid.listener

interface BlockNumberListener {
    fun onBlockNumberChanged(isBlock: Boolean, number: String)
}
