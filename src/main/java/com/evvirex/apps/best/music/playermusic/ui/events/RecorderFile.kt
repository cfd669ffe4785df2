/*
 * Wraps a nullable File, so every receiver must handle null.
 */
package com.evvirex.apps.best.music.playermusic.ui.events

import java.io.File

class RecorderFile(val file: File?)
