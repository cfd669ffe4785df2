/*
 * Receives a possibly null file, either when ready or when saved at a path.
 */
package com.evvirex.apps.best.music.playermusic.ui.home.listener

import java.io.File

interface FileCallback {
    fun onFileReady(file: File?)
    fun onFileSaved(path: String, file: File?)
}
