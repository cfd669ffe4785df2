package com.evvirex.apps.best.music.playermusic.util

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import androidx.documentfile.provider.DocumentFile
import java.io.File
import java.io.IOException

object StorageHelper {
    /**
     * Find the corresponding [DocumentFile] of the provided path.
     * @param currentDir the current directory.
     * @param remainingPathSegments path segments deeper within the [currentDir]. Should not contain the [currentDir] itself.
     * @return the [DocumentFile] or `null`.
     */
    fun findDocumentFile(
        currentDir: DocumentFile,
        remainingPathSegments: java.util.ArrayList<String>
    ): DocumentFile? {
        // A child matches if its name appears anywhere in the remaining segments, not only in the
        // next one. A matching directory removes its segment from the caller's list. For example,
        // [Music, a.mp3] becomes [a.mp3] after descending into Music, and then a.mp3 matches at
        // position 0, which is size - 1.
        for (file in currentDir.listFiles()) {
            val position = remainingPathSegments.indexOf(file.name)
            if (position != -1) {
                if (file.isDirectory) {
                    remainingPathSegments.remove(file.name)
                    // The result of the first matching directory is returned even when it is null,
                    // and no sibling is tried.
                    return findDocumentFile(file, remainingPathSegments)
                } else if (file.isFile) {
                    if (position == remainingPathSegments.size - 1) {
                        // we have reached the end
                        return file
                    }
                }
            }
        }
        // Also the result for an empty directory.
        return null
    }

    /**
     * @param file file that should be checked whether it needs SAF.
     * @return `true` if SAF (the new permission API) is required, `false` otherwise.
     */
    fun isSafRequired(file: File, ctx: Context): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && isOnExtSdCard(file, ctx)


    /**
     * Determine if a file is on external sd card. (Kitkat or higher.)
     * @param file The file.
     * @return True if on external sd card.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    fun isOnExtSdCard(file: File, ctx: Context) = getExtSdCardRoot(file, ctx) != null

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private fun getExtSdCardRoot(file: File, context: Context): String? {
        // Returns the first root that prefixes the canonical path, so symlinked paths still match.
        // An IOException counts as not being on the SD card.
        val paths = getExtSdCardPaths(context)
        try {
            for (path in paths) {
                if (file.canonicalPath.startsWith(path))
                    return path
            }
            return null
        } catch (e: IOException) {
            return null
        }
    }


    @TargetApi(Build.VERSION_CODES.KITKAT)
    private fun getExtSdCardPaths(context: Context): Array<String> {
        val paths = java.util.ArrayList<String>()
        // Each storage volume yields one entry, and an entry is null when its volume is
        // unavailable. The primary volume, equal to getExternalFilesDir, is skipped.
        for (path in context.getExternalFilesDirs("external")) {
            if (path == null) continue
            if (path == context.getExternalFilesDir("external")) continue
            val index = path.absolutePath.lastIndexOf("/Android/data")
            if (index >= 0) {
                // Cuts the app-specific suffix, so "/storage/SD/Android/data/..." becomes
                // "/storage/SD".
                var realPath = path.absolutePath.substring(0, index)
                try {
                    // Canonicalised so it compares consistently with file.canonicalPath. On
                    // failure the raw path is kept.
                    realPath = File(realPath).canonicalPath
                } catch (ignored: IOException) {
                }
                paths.add(realPath)
            }
        }

        // A fixed fallback used when no secondary volume is found, so files under it are still
        // treated as on the SD card.
        if (paths.isEmpty()) paths.add("/storage/sdcard1")

        return paths.toTypedArray()
    }
}
