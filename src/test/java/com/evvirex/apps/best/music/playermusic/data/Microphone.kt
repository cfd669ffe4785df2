package com.evvirex.apps.best.music.playermusic.data

import android.media.MediaRecorder
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaRecorder
import java.io.File

/**
 * The device's microphone for Robolectric's media recorder, which writes nothing: each segment
 * started is written where the device would, an AMR header and 2 KB of sound of its own, and the
 * level heard is a tenth of full scale. [last] is the recorder last started.
 */
@Implements(MediaRecorder::class)
class Microphone : ShadowMediaRecorder() {
    @Implementation
    override fun start() {
        super.start()
        last = this
        val sound = outputPath.toByteArray()
        File(outputPath).writeBytes("#!AMR\n".toByteArray() + ByteArray(2048) { sound[it % sound.size] })
    }

    @Implementation
    protected fun getMaxAmplitude() = 3277

    companion object {
        var last: Microphone? = null
    }
}
