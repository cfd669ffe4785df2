package com.evvirex.apps.best.music.playermusic.ui.custom.soundfile;

import java.nio.ByteBuffer;

/**
 * MPEG audio Layer III: the frames after any ID3v2 tag, each found by its 4-byte header. A
 * frame's gain is the largest global_gain of its granules in the side information; a leading
 * Xing/Info/VBRI frame holds no sound and is left out, so a trimmed file carries no stale length.
 */
public class MP3 extends SoundFile {
    private static final int[] BITRATES_V1 = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    private static final int[] BITRATES_V2 = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
    private static final int[] SAMPLE_RATES = {44100, 48000, 32000};

    public static String[] getSupportedExtensions() {
        return new String[]{"mp3"};
    }

    @Override
    protected void readFile(ByteBuffer data, ProgressListener listener) {
        int position = 0;
        if (data.limit() >= 10 && data.get(0) == 'I' && data.get(1) == 'D' && data.get(2) == '3') {
            position = 10 + ((data.get(6) & 0x7F) << 21 | (data.get(7) & 0x7F) << 14
                    | (data.get(8) & 0x7F) << 7 | (data.get(9) & 0x7F));
            if ((data.get(5) & 0x10) != 0) {
                position += 10;
            }
        }
        while (position + 4 <= data.limit() && keepGoing(listener, position)) {
            int b1 = data.get(position + 1) & 0xFF;
            int b2 = data.get(position + 2) & 0xFF;
            int version = (b1 >> 3) & 3; // 3 = MPEG-1, 2 = MPEG-2, 0 = MPEG-2.5
            int bitrateIndex = b2 >> 4;
            int rateIndex = (b2 >> 2) & 3;
            if ((data.get(position) & 0xFF) != 0xFF || (b1 & 0xE0) != 0xE0 || version == 1
                    || ((b1 >> 1) & 3) != 1 || bitrateIndex == 0 || bitrateIndex == 15 || rateIndex == 3) {
                position++;
                continue;
            }
            boolean mpeg1 = version == 3;
            int sampleRate = SAMPLE_RATES[rateIndex] >> (mpeg1 ? 0 : version == 2 ? 1 : 2);
            int bitrate = (mpeg1 ? BITRATES_V1 : BITRATES_V2)[bitrateIndex] * 1000;
            int length = (mpeg1 ? 144 : 72) * bitrate / sampleRate + ((b2 >> 1) & 1);
            if (position + length > data.limit()) {
                return;
            }
            boolean mono = ((data.get(position + 3) & 0xFF) >> 6) == 3;
            int sideInfo = position + ((b1 & 1) == 0 ? 6 : 4);
            int sideInfoBytes = mpeg1 ? (mono ? 17 : 32) : (mono ? 9 : 17);
            if (getNumFrames() == 0 && mSampleRate == 0 && (isTag(data, sideInfo + sideInfoBytes, "Xing")
                    || isTag(data, sideInfo + sideInfoBytes, "Info") || isTag(data, position + 36, "VBRI"))) {
                mSampleRate = sampleRate;
                position += length;
                continue;
            }
            mSampleRate = sampleRate;
            mSamplesPerFrame = mpeg1 ? 1152 : 576;
            addFrame(position, length, globalGain(data, sideInfo, mpeg1, mono ? 1 : 2));
            position += length;
        }
    }

    /**
     * The largest global_gain over the granules and channels that hold sound (a part2_3_length
     * of 0 codes silence, whatever its gain); each granule/channel block is 59 bits (MPEG-1) or
     * 63 bits (MPEG-2) and starts with part2_3_length (12 bits), with global_gain 21 bits in.
     */
    private static int globalGain(ByteBuffer data, int sideInfo, boolean mpeg1, int channels) {
        int bit = mpeg1 ? 9 + (channels == 1 ? 5 : 3) + 4 * channels : 8 + channels;
        int block = mpeg1 ? 59 : 63;
        int gain = 0;
        for (int i = 0; i < (mpeg1 ? 2 : 1) * channels; i++) {
            int start = bit + i * block;
            if (readBits(data, sideInfo, start, 12) != 0) {
                gain = Math.max(gain, readBits(data, sideInfo, start + 21, 8));
            }
        }
        return gain;
    }

    private static boolean isTag(ByteBuffer data, int position, String tag) {
        for (int i = 0; i < tag.length(); i++) {
            if (position + i >= data.limit() || data.get(position + i) != tag.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected byte[] header(long frameBytes) {
        return new byte[0];
    }
}
