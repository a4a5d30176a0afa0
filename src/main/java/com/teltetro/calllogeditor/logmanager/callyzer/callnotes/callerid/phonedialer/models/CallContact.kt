/*
 * Mutable name, photo URI and number of a contact, compared by all three.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.models

data class CallContact (
    var name: String,
    var photoUri: String,
    var number: String
)
