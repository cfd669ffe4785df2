/*
 * Helpers for the audio recorder: getDB turns a raw amplitude into decibels relative to 16-bit
 * full scale, and recorderFileName picks the next free numbered recording path in a directory,
 * keeping its counter in preferences under recorder_count.
 */
package com.evvirex.apps.best.music.playermusic.ui.custom

import android.content.Context
import com.evvirex.apps.best.music.playermusic.data.playback.PrefsHelper
import java.io.File
import kotlin.math.log10

object AudioRecorderHelperClass {
    fun getDB(maxAmplitude: Int): Double {
        // 32767 is the largest 16-bit sample, so a full-scale amplitude gives a ratio of 1 and 0
        // dB, while 3277 gives about 0.1 and -20 dB.
        val ration: Double = maxAmplitude.toDouble() / 32767
        val db: Double = 20 * log10(ration)
        return if (db <= 90 && db != Double.NEGATIVE_INFINITY && db != Double.POSITIVE_INFINITY && db != Double.NaN) {
            db
        } else {
            Double.NaN
        }
    }

    fun recorderFileName(fileDirectory : String, context: Context?, files: ArrayList<String>, fileType: String): String {
        val file = File (fileDirectory)
        val countPref = context?.let { PrefsHelper.getInt("recorder_count", 0, it) } ?: 0
        val countFile = file.traverse()
        val diff = countFile - files.size
        // Numbering starts at 1 only when nothing is saved and there are no surplus .amr files;
        // otherwise the larger of the two counts wins, e.g. saved 5 and diff 2 gives
        // Recording-005.
        val start = if (countPref == 0 && diff == 0) {
            1
        } else  when {
            countPref > diff -> {
                countPref
            }
            else -> {
                diff
            }
        }
        val times = start
        val tempFileName = "Recording-${times.format(3)}"
        val fileName = File("${file.absolutePath}/$tempFileName.$fileType")
        return if (!fileName.exists()) {
            // Saves one past the number used; with a null context nothing is read or saved.
            context?.let { PrefsHelper.putInt ("recorder_count", times + 1, it) }
            fileName.absolutePath
        } else {
            var fileN: File
            var time = times
            // Steps upward until a name is free, e.g. if 005 and 006 exist the result is 007 and 8
            // is saved.
            do {
                ++time
                val tempFileNaming = "Recording-${time.format(3)}"
                fileN = File("${file.absolutePath}/$tempFileNaming.$fileType")
            } while (fileN.exists())
            context?.let { PrefsHelper.putInt ("recorder_count", time + 1, it) }
            fileN.absolutePath
        }
    }

    // Counts the .amr files in this directory; results of subdirectories are not added.
    private fun File.traverse(count: Int = 0): Int {
        var countF = count
        if (this.exists()) {
            this.listFiles()?.let { files ->
                for (file in files) {
                    if (file.isDirectory) {
                        file.traverse(countF)
                    } else {
                        val extra = file.extension
                        if (file.isFile && extra == "amr") {
                            countF++
                        }
                    }
                }
            }
        }
        return countF
    }

    private fun Int.format(digits: Int) = "%0${digits}d".format(this)
}
