/*
 * File helpers built on the external storage root and java.io.File: creating a directory, renaming
 * a file within its folder, deleting, sharing through FileProvider content URIs, media scanning
 * and free-space queries. renamedFileExists builds the same target path as renameFile, so callers
 * can check for a clash before renaming. Each sharing and scanning helper catches and prints its
 * own exceptions and reports nothing back.
 */
package com.evvirex.apps.best.music.playermusic.util

import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import android.os.StatFs
import androidx.core.content.FileProvider
import java.io.File
import java.util.ArrayList

object FileUtils {
    /**
     * mkdirs also creates missing parents; the same File comes back whether or not it succeeded,
     * so callers should not assume it exists.
     */
    fun getOrCreateDirectory(directoryName: String): File {
        val file = File(Environment.getExternalStorageDirectory().toString() + "/" + directoryName)
        if (!file.exists()) {
            file.mkdirs()
        }
        return file
    }

    /**
     * Returns the target File even when nothing was renamed: when the source is not a regular
     * file, the target already exists or renameTo fails.
     */
    fun renameFile(file: File, renameString: String): File {
        // Removes the name given by getFilenameFromPath from the end of the path and appends
        // renameString, keeping the parent directory.
        val newFile = File(file.path?.let { it.removeSuffix(it.getFilenameFromPath()) } + renameString)
        if (file.isFile && !newFile.exists()) {
            file.renameTo(newFile)
        }
        return newFile
    }

    fun renamedFileExists(file: File, renameString: String): Boolean {
        return File(file.path?.let { it.removeSuffix(it.getFilenameFromPath()) } + renameString).exists()
    }

    /**
     * False for directories, missing files or a failed delete.
     */
    fun deleteFile(file: File): Boolean {
        return file.isFile && file.exists() && file.delete()
    }

    /**
     * Builds one content URI per file under the app's provider authority; FileProvider throws for
     * a file outside its configured paths, which ends the whole share before the chooser opens.
     * The read-grant flag lets the chosen app open those URIs.
     */
    fun shareFiles(files: ArrayList<File>, context: Context) {
        try {
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND_MULTIPLE
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Music Files")
            shareIntent.type = "audio/*"
            shareIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            val uris = ArrayList<Uri>()
            for (file in files) {
                uris.add(FileProvider.getUriForFile(context, "com.evvirex.apps.best.music.playermusic.provider", file))
            }
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
            val chooserIntent = Intent.createChooser(shareIntent, "Share via")
            context.startActivity(chooserIntent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun shareFile(file: File, context: Context) {
        try {
            val uri = FileProvider.getUriForFile(context, "com.evvirex.apps.best.music.playermusic.provider", file)

            val sharingIntent = Intent(Intent.ACTION_SEND)
            sharingIntent.type = "audio/*" // Set the MIME type for audio files
            sharingIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION // Allow temporary read access
            sharingIntent.putExtra(Intent.EXTRA_STREAM, uri) // Attach the file URI

            // Add a title to the chooser dialog
            val chooserIntent = Intent.createChooser(sharingIntent, "Share via")
            context.startActivity(chooserIntent)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * The listener, if given, is called as each path finishes scanning.
     */
    fun scanFiles(context: Context, paths: Array<String?>, mimeTypes: Array<String?>?, listener: MediaScannerConnection.OnScanCompletedListener?) {
        try {
            MediaScannerConnection.scanFile(context, paths, mimeTypes, listener)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Multiplies in Long and truncates to whole MiB, e.g. 4096-byte blocks times 1000 free blocks
     * is 4,096,000 bytes, which gives 3.
     */
    fun getFreeSpaceMb(): Long {
        val path = Environment.getExternalStorageDirectory()
        val stat = StatFs(path.path)
        val bytesAvailable = stat.blockSizeLong * stat.availableBlocksLong
        return bytesAvailable / (1024 * 1024)
    }

    fun getFreeSpaceBytes(): Long {
        val path = Environment.getExternalStorageDirectory()
        val stat = StatFs(path.path)
        return stat.blockSizeLong * stat.availableBlocksLong
    }
}
