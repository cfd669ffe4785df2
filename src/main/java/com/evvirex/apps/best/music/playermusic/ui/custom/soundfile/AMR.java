package com.evvirex.apps.best.music.playermusic.ui.custom.soundfile;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * AMR-NB in its file format (the recorder's files): the header "#!AMR\n", then 20 ms frames of
 * 160 samples at 8 kHz, each a mode byte and that mode's speech bits. A frame's gain tells speech
 * (1) from a silence or no-data frame (0): the codec's gain parameters lie scattered in the
 * mode's bit order, which the frame does not give without the codec's tables.
 */
public class AMR extends SoundFile {
    private static final byte[] HEADER = "#!AMR\n".getBytes(StandardCharsets.US_ASCII);
    // Speech bytes after the mode byte, by frame type: 8 modes, the SID frames, then NO_DATA.
    private static final int[] FRAME_BYTES = {12, 13, 15, 17, 19, 20, 26, 31, 5, 6, 5, 5, 0, 0, 0, 0};

    public static String[] getSupportedExtensions() {
        return new String[]{"amr"};
    }

    @Override
    protected void readFile(ByteBuffer data, ProgressListener listener) {
        mSampleRate = 8000;
        mSamplesPerFrame = 160;
        for (int i = 0; i < HEADER.length; i++) {
            if (data.limit() <= i || data.get(i) != HEADER[i]) {
                return;
            }
        }
        int position = HEADER.length;
        while (position < data.limit() && keepGoing(listener, position)) {
            int frameType = (data.get(position) >> 3) & 0x0F;
            int length = 1 + FRAME_BYTES[frameType];
            if (position + length > data.limit()) {
                return;
            }
            addFrame(position, length, frameType < 8 ? 1 : 0);
            position += length;
        }
    }

    @Override
    protected byte[] header(long frameBytes) {
        return HEADER;
    }
}
