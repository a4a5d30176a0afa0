/*
 * A serializable call-log record with number, contact details, start time, duration, type,
 * neighbouring IDs and SIM id.
 */
package com.galrifen.callerid.models

import java.io.Serializable

@Suppress("PropertyName")
data class RecentCall(var id: Int, var phoneNumber: String, var name: String, var photoUri: String, var startTS: Int,
                      var duration: Int, var type: Int, var neighbourIDs: ArrayList<Int>, val simID: Int) : Serializable
