/*
 * Mutable holder for one language entry; equals, hashCode and toString all cover the four
 * descriptive fields and the selection flag.
 */
package com.application.appsrc.utils.model

import android.graphics.drawable.Drawable

class LanguageModel(var countyName: String?,
                    var countyNameEnglish: String?,
                    private var countyIcon: Drawable?,
                    var languageCountyCode: String?,
                    isSelected: Boolean){
    /**
     * This is declared above init, so the false default is written first and init then overwrites
     * it with isSelected; swapping their order would reset every model to unselected.
     */
    var isLanguageSelected = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LanguageModel) return false

        if (countyName != other.countyName) return false
        if (countyNameEnglish != other.countyNameEnglish) return false
        if (countyIcon != other.countyIcon) return false
        if (languageCountyCode != other.languageCountyCode) return false
        // Selection is part of equality, so the same language selected and unselected compares
        // unequal and hashes differently.
        if (isLanguageSelected != other.isLanguageSelected) return false

        return true
    }

    override fun hashCode(): Int {
        var result = countyName?.hashCode() ?: 0
        result = 31 * result + (countyNameEnglish?.hashCode() ?: 0)
        result = 31 * result + (countyIcon?.hashCode() ?: 0)
        result = 31 * result + (languageCountyCode?.hashCode() ?: 0)
        // With every field null, result stays 0 until the flag adds 1237 (false) or 1231 (true).
        result = 31 * result + isLanguageSelected.hashCode()
        return result
    }

    override fun toString(): String {
        return "LanguageModel(countyName=$countyName, countyNameEnglish=$countyNameEnglish, countyIcon=$countyIcon, languageCountyCode=$languageCountyCode, isLanguageSelected=$isLanguageSelected)"
    }

    init {
        this.isLanguageSelected = isSelected
    }
}
