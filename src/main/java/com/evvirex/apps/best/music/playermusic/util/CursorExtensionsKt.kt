/*
 * Cursor extensions that read a column by name; only the string reader catches failures, returning
 * null instead.
 */
package com.evvirex.apps.best.music.playermusic.util

import android.database.Cursor

fun Cursor.getStringValue(key: String): String? {
    return try {
        getString(getColumnIndex(key))
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

fun Cursor.getIntValue(key: String): Int {
    return getInt(getColumnIndex(key))
}

fun Cursor.getLongValue(key: String): Long {
    return getLong(getColumnIndex(key))
}
