/*
 * String extensions that treat the receiver as a file path: they cut out its file name or
 * extension, read its embedded album picture and report its size in kilobytes.
 */
package com.evvirex.apps.best.music.playermusic.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever

import java.io.File

fun String.getFilenameFromPath(): String {
    // With no slash, lastIndexOf gives -1 and the whole string is returned; "/music/a.mp3" gives
    // "a.mp3".
    return substring(lastIndexOf("/") + 1)
}

fun String.getFilenameExtension(): String {
    return substring(lastIndexOf(".") + 1)
}

fun String.getAlbumCover(): Bitmap? {
    return try {
        val mmr = MediaMetadataRetriever()
        try {
            // The retriever is released before the rethrow so it is not left open; the outer catch
            // then turns the failure into null.
            mmr.setDataSource(this)
        } catch (e: Exception) {
            mmr.release()
            throw e
        }
        var bm: Bitmap? = null
        val options = BitmapFactory.Options()
        // Decodes at half the width and height, which is a quarter of the pixels.
        options.inSampleSize = 2
        var data: ByteArray? = null
        try {
            data = mmr.embeddedPicture
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        mmr.release()
        if (data != null) {
            if (FileUtils.getFreeSpaceBytes() > data.size)
                bm = BitmapFactory.decodeByteArray(data, 0, data.size, options)
            else
                return null
        }
        bm
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

fun String.getFileSize(): String?{
    return try {
        val file = File(this)
        val fileSizeInBytes = file.length()
        "${(fileSizeInBytes/1024)} KB"
    }catch (e:Exception){
        e.printStackTrace()
        null
    }
}
