package com.galrifen.callerid.utils

import com.google.i18n.phonenumbers.PhoneNumberUtil

/**
 * The international dialling code of a country, from its ISO code: "IN" gives "91" (empty when unknown).
 */
object ISDCODEtoPhoneNumber {
    fun getCountryPhoneCode(countryIso: String): String {
        // Region codes are matched in upper case, so "in" works like "IN"; an unknown region gives
        // 0, which becomes an empty string.
        val code = PhoneNumberUtil.getInstance().getCountryCodeForRegion(countryIso.uppercase())
        return if (code == 0) "" else code.toString()
    }
}
