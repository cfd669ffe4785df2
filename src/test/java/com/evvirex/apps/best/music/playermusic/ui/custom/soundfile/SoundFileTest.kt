package com.evvirex.apps.best.music.playermusic.ui.custom.soundfile

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.abs

class SoundFileTest {
    @get:Rule
    val folder = TemporaryFolder()

    private val keepGoing = SoundFile.ProgressListener { true }

    /**
     * Trims source from 1 s to 2 s and checks that the output, read back, is of the same type,
     * lasts 1 s and holds, after its header, the source's frames from 1 s on (the source's frames
     * start after sourceHeader bytes).
     */
    private fun trimOneSecond(source: File, sourceHeader: Int, headerBytes: Int, frameBytes: Int): SoundFile {
        val soundFile = SoundFile.create(source.path, keepGoing)!!
        val out = File(folder.root, "out." + source.extension)
        soundFile.WriteFile(out, 1f, 2f)
        val trimmed = SoundFile.create(out.path, keepGoing)
        assertNotNull(trimmed)
        assertEquals(soundFile.filetype, trimmed!!.filetype)
        val frameSeconds = soundFile.samplesPerFrame.toDouble() / soundFile.sampleRate
        assertTrue(abs(trimmed.numFrames * frameSeconds - 1.0) <= frameSeconds)
        val body = out.readBytes().copyOfRange(headerBytes, out.length().toInt())
        val sourceBytes = source.readBytes()
        val first = (0 until soundFile.numFrames).first { frame ->
            val start = sourceHeader + frame * frameBytes
            sourceBytes.copyOfRange(start, start + body.size).contentEquals(body)
        }
        assertTrue(abs(first * frameSeconds - 1.0) <= frameSeconds)
        return soundFile
    }

    @Test
    fun wavTrimKeepsFormatAndSamplesOfTheSpan() {
        // 3 s of 16-bit mono at 8 kHz, sample i holding i.
        val samples = 24000
        val wav = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN)
        wav.put("RIFF".toByteArray()).putInt(36 + samples * 2).put("WAVEfmt ".toByteArray()).putInt(16)
        wav.putShort(1).putShort(1).putInt(8000).putInt(16000).putShort(2).putShort(16)
        wav.put("data".toByteArray()).putInt(samples * 2)
        for (i in 0 until samples) wav.putShort(i.toShort())
        val source = File(folder.root, "tone.wav").apply { writeBytes(wav.array()) }

        val soundFile = trimOneSecond(source, 44, 44, 2048)
        assertEquals(1023, soundFile.frameGains[0])
        val out = ByteBuffer.wrap(File(folder.root, "out.wav").readBytes()).order(ByteOrder.LITTLE_ENDIAN)
        assertEquals(out.limit() - 8, out.getInt(4))
        assertEquals(out.limit() - 44, out.getInt(40))
    }

    @Test
    fun mp3TrimKeepsTheFramesOfTheSpanWithoutTagOrInfoFrame() {
        // MPEG-1 Layer III, 128 kbit/s, 48 kHz, mono: 384-byte frames of 1152 samples. Frame i
        // carries global_gain i in both granules (which hold sound) and its index in its payload.
        val frames = 125
        val header = byteArrayOf(0xFF.toByte(), 0xFB.toByte(), 0x94.toByte(), 0xC4.toByte())
        val tag = byteArrayOf('I'.code.toByte(), 'D'.code.toByte(), '3'.code.toByte(), 3, 0, 0, 0, 0, 0, 20) +
            ByteArray(20)
        val info = header + ByteArray(17) + "Info".toByteArray() + ByteArray(384 - 25)
        val body = ByteArray(frames * 384)
        for (i in 0 until frames) {
            val frame = i * 384
            header.copyInto(body, frame)
            for (granule in listOf(18, 77)) {
                setBits(body, frame + 4, granule + 4, 1) // part2_3_length 1: the granule holds sound
                setBits(body, frame + 4, granule + 21, i)
            }
            body.fill(i.toByte(), frame + 21, frame + 384)
        }
        val source = File(folder.root, "song.mp3").apply { writeBytes(tag + info + body) }

        val soundFile = trimOneSecond(source, 30 + 384, 0, 384)
        assertEquals(frames, soundFile.numFrames)
        assertArrayEquals(IntArray(frames) { it }, soundFile.frameGains.copyOf(frames))
    }

    private fun setBits(bytes: ByteArray, start: Int, bit: Int, value: Int) {
        for (i in 0 until 8) {
            if ((value shr (7 - i)) and 1 == 1) {
                val index = start + (bit + i) / 8
                bytes[index] = (bytes[index].toInt() or (0x80 shr ((bit + i) % 8))).toByte()
            }
        }
    }

    @Test
    fun amrRecordingTrimKeepsHeaderAndFramesOfTheSpan() {
        // AMR-NB 12.2 kbit/s: the magic line, then 32-byte frames of 20 ms, each holding its index.
        val frames = ByteArray(150 * 32)
        for (i in 0 until 150) {
            frames[i * 32] = 0x3C
            frames.fill(i.toByte(), i * 32 + 1, i * 32 + 32)
        }
        val source = File(folder.root, "Recording-001.amr").apply { writeBytes("#!AMR\n".toByteArray() + frames) }

        trimOneSecond(source, 6, 6, 32)
        val out = File(folder.root, "out.amr").readBytes()
        assertEquals("#!AMR\n", String(out, 0, 6))
        assertEquals(50 * 32 + 6, out.size)
    }

    @Test
    fun adtsAacTrimKeepsTheFramesOfTheSpan() {
        // AAC LC, 44.1 kHz, no CRC: 200-byte ADTS frames of 1024 samples; frame i is a single
        // channel element with global_gain i.
        val header = byteArrayOf(0xFF.toByte(), 0xF1.toByte(), 0x50, 0x80.toByte(), 25, 0x1F, 0xFC.toByte())
        val frames = 130
        val body = ByteArray(frames * 200)
        for (i in 0 until frames) {
            header.copyInto(body, i * 200)
            setBits(body, i * 200 + 7, 7, i)
        }
        val source = File(folder.root, "song.aac").apply { writeBytes(body) }

        val soundFile = trimOneSecond(source, 0, 0, 200)
        assertArrayEquals(IntArray(frames) { it }, soundFile.frameGains.copyOf(frames))
    }

    @Test
    fun formatNotReadGivesNull() {
        val ogg = File(folder.root, "song.ogg").apply { writeBytes(ByteArray(4096) { 0xFF.toByte() }) }
        assertNull(SoundFile.create(ogg.path, keepGoing))
        val text = File(folder.root, "notes.mp3").apply { writeText("not audio ".repeat(400)) }
        assertNull(SoundFile.create(text.path, keepGoing))
    }
}
