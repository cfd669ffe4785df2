package com.evvirex.apps.best.music.playermusic.ui.custom.soundfile;

import java.nio.ByteBuffer;

/**
 * AAC in ADTS frames (".aac"): each frame starts with a 7-byte header (9 with a CRC) that gives
 * its length, and holds 1024 samples per raw data block. A frame's gain is the global_gain of the
 * first channel of its first element.
 */
public class AAC extends SoundFile {
    private static final int[] SAMPLE_RATES =
            {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};

    public static String[] getSupportedExtensions() {
        return new String[]{"aac"};
    }

    @Override
    protected void readFile(ByteBuffer data, ProgressListener listener) {
        int position = 0;
        while (position + 7 <= data.limit() && keepGoing(listener, position)) {
            int rateIndex = (data.get(position + 2) >> 2) & 0x0F;
            int length = (data.get(position + 3) & 3) << 11 | (data.get(position + 4) & 0xFF) << 3
                    | (data.get(position + 5) & 0xFF) >> 5;
            if ((data.get(position) & 0xFF) != 0xFF || (data.get(position + 1) & 0xF6) != 0xF0
                    || rateIndex >= SAMPLE_RATES.length || length < 7) {
                position++;
                continue;
            }
            if (position + length > data.limit()) {
                return;
            }
            mSampleRate = SAMPLE_RATES[rateIndex];
            mSamplesPerFrame = 1024 * ((data.get(position + 6) & 3) + 1);
            int raw = position + ((data.get(position + 1) & 1) == 0 ? 9 : 7);
            addFrame(position, length, raw < position + length ? globalGain(data, raw) : 0);
            position += length;
        }
    }

    /**
     * A single channel (or LFE) element has global_gain after its 3-bit type and 4-bit tag; a
     * channel pair has a common_window bit first and, when it is set, the shared ics_info and the
     * mid/side mask.
     */
    private static int globalGain(ByteBuffer data, int raw) {
        int element = readBits(data, raw, 0, 3);
        if (element == 0 || element == 3) {
            return readBits(data, raw, 7, 8);
        } else if (element != 1) {
            return 0;
        } else if (readBits(data, raw, 7, 1) == 0) {
            return readBits(data, raw, 8, 8);
        }
        // ics_info: a reserved bit, window_sequence (2 = eight short windows), window_shape
        boolean eightShort = readBits(data, raw, 9, 2) == 2;
        int maxSfb = readBits(data, raw, 12, eightShort ? 4 : 6);
        int groups = eightShort ? 8 - Integer.bitCount(readBits(data, raw, 16, 7)) : 1;
        // then the grouping bits, or predictor_data_present (never set in the LC profile)
        int bit = eightShort ? 23 : 19;
        if (readBits(data, raw, bit, 2) == 1) {
            bit += groups * maxSfb;
        }
        return readBits(data, raw, bit + 2, 8);
    }

    @Override
    protected byte[] header(long frameBytes) {
        return new byte[0];
    }
}
