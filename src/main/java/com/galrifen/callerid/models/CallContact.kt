/*
 * A mutable holder for a contact's name, photo URI and number.
 */
package com.galrifen.callerid.models

data class CallContact(var name:String, var photoUri:String, var number: String)
