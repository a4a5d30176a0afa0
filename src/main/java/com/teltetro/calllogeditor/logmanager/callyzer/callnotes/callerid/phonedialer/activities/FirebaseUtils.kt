/*
 * Declares an empty class whose companion object has no members.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.activities

class FirebaseUtils {

    companion object
}
