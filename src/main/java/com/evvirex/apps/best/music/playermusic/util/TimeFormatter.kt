/*
 * Converts between second counts and clock strings, and formats epoch milliseconds as dates; the
 * duration methods keep no state between calls.
 */
package com.evvirex.apps.best.music.playermusic.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object TimeFormatter {

    /**
     * Hours are not wrapped: 3725 gives "01:02:05"; 125 gives "02:05", or "00:02:05" with
     * alwaysShowHours; 360000 gives "100:00:00".
     */
    fun formatDuration(seconds: Long, alwaysShowHours: Boolean): String {
        var time = ""
        val min = seconds / 60 % 60
        val sec = seconds % 60
        val hours = seconds / 3600

        val minText = if (min < 10) "0$min" else min.toString()
        val secText = if (sec < 10) "0$sec" else sec.toString()
        if (!alwaysShowHours) {
            val hoursText = if (hours.toInt() == 0) "" else if (hours < 10) "0$hours:" else "$hours:"
            time = hoursText + minText + ":" + secText
        } else {
            val hoursText = if (hours < 10) "0$hours" else hours.toString()
            time = "$hoursText:$minText:$secText"
        }
        return time
    }

    fun formatDate(milliseconds: Long, strDateFormat: String): String {
        // A new formatter is made on each call, using the device's default locale for month and
        // day names.
        val formatter = SimpleDateFormat(strDateFormat, Locale.getDefault())
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = milliseconds
        return formatter.format(calendar.time)
    }

    fun parseDuration(time: String, default: Double): Double {
        return try {
            val parts = time.split(":".toRegex())
            for (part in parts) {
                if (part.length > 2)
                    part.removeRange(2, part.length)
            }
            if (parts.isEmpty())
                return 0.toDouble()
            // The field count picks the units: "1:02:03" gives 3723.0, "02:30" gives 150.0 and
            // "45" gives 45.0; empty fields count as 0, and input with more than three fields uses
            // only the first.
            when (parts.size) {
                3 -> {
                    val hours = if (parts[0].isEmpty()) 0 else parts[0].toInt() * 3600
                    val mins = if (parts[1].isEmpty()) 0 else parts[1].toInt() * 60
                    val secs = if (parts[2].isEmpty()) 0 else parts[2].toInt()
                    hours + mins + secs
                }
                2 -> {
                    val mins = if (parts[0].isEmpty()) 0 else parts[0].toInt() * 60
                    val secs = if (parts[1].isEmpty()) 0 else parts[1].toInt()
                    mins + secs
                }
                else -> {
                    val secs = if (parts[0].isEmpty()) 0 else parts[0].toInt()
                    secs
                }
            }.toDouble()
        } catch (e: Exception) {
            // Any non-numeric field makes toInt throw, so the caller's default is returned
            // instead.
            default
        }
    }

    const val FORMAT_YYYY_MM_DD_HH_MM = "yyyy-MM-dd HH:mm"

}
