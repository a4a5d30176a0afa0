/*
 * Holds one call-log entry as a serializable value; only startTS, duration and type are readable
 * outside.
 */
package com.q4u.autodelete.models

import java.io.Serializable

data class RecentCall(
    private val id: Int,
    private val phoneNumber: String,
    private val name: String,
    private val photoUri: String,
    val startTS: Int,
    val duration: Int,
    val type: Int,
    private val neighbourIDs: ArrayList<*>,
    private val simID: Int
) : Serializable
