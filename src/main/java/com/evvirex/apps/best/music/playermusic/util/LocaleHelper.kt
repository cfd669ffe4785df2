/*
 * Switches the app's locale from a language tag. It builds a Locale, makes it the JVM default and
 * applies it to the context's resource configuration. On API 24 and above it returns a new
 * configuration context, which callers must use in place of the old one. Below that it updates the
 * existing Resources in place and returns the same context.
 */
package com.evvirex.apps.best.music.playermusic.util

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import java.util.Locale

object LocaleHelper {
    fun setLocale(context: Context, lang: String): Context? {
        return applyLocale(context, lang)
    }

    private fun applyLocale(context: Context, lang: String?): Context? {
        return if (Build.VERSION.SDK_INT >= 24) {
            applyLocaleApi24(context, lang)
        } else {
            applyLocaleLegacy(context, lang)
        }
    }

    private fun applyLocaleApi24(context: Context, lang: String?): Context? {
        // A tag containing -r is split into language and region. For example, pt-rBR becomes "pt
        // BR" and then Locale("pt", "BR"); a plain tag such as fr gives a language-only Locale.
        val locale: Locale = if (lang != null && lang.contains("-r")) {
            val split = lang.replace("-r", " ").split(" ")
            Locale(split[0], split[1])
        } else {
            Locale(lang)
        }

        // Setting the default affects Locale-dependent formatting throughout the process, not only
        // this context.
        Locale.setDefault(locale)
        val res = context.resources
        val config: Configuration = res.configuration
        config.setLocale(locale)
        // createConfigurationContext leaves the original context untouched, so only the returned
        // context shows the new locale.
        val newContext: Context = context.createConfigurationContext(config)
        return newContext
    }

    private fun applyLocaleLegacy(context: Context, lang: String?): Context? {
        val locale: Locale = if (lang != null && lang.contains("-r")) {
            val split = lang.replace("-r", " ").split(" ")
            Locale(split[0], split[1])
        } else {
            Locale(lang)
        }

        Locale.setDefault(locale)
        val res = context.resources
        val config: Configuration = res.configuration
        config.setLocale(locale)
        // This path changes the shared Resources directly, which is why the original context can
        // be returned as is.
        res.updateConfiguration(config, res.displayMetrics)
        return context
    }
}
