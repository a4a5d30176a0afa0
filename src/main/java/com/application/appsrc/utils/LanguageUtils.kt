package com.application.appsrc.utils

import android.app.Activity
import android.content.Context
import com.application.appsrc.R
import com.application.appsrc.utils.model.LanguageModel
import java.util.Locale

/**
 * The languages the app offers (language_tags), each named in itself and in English, none of them
 * selected.
 */
fun loadLanguages(context: Context, activity: Activity): List<LanguageModel> {
    return context.resources.getStringArray(R.array.language_tags).map { tag ->
        val locale = Locale.forLanguageTag(tag)
        // The native name gets its first letter capitalised in its own locale, for example
        // "français" becomes "Français"; the English name follows.
        LanguageModel(
            locale.getDisplayName(locale).replaceFirstChar { it.titlecase(locale) },
            locale.getDisplayName(Locale.ENGLISH),
            null,
            tag,
            false
        )
    }
}
