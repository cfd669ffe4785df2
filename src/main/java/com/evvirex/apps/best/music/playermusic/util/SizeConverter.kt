@file:JvmName("SizeConverter")

package com.evvirex.apps.best.music.playermusic.util

// 1 MB = 1024 KB = 1024 * 1024 bytes

/** Convert bytes to Megabytes */
fun toMegabytes(bytes: Long): Long {
    // Integer division truncates, so 1,572,864 bytes gives 1, not 1.5.
    return bytes / (1024 * 1024)
}
