/*
 * readFile walks the RIFF chunks, keeps the "fmt " chunk and the sample layout, and hands the
 * first "data" chunk that follows it to readFrames. A "data" chunk seen before "fmt " is skipped,
 * because mFormat is still null. header rebuilds a file around a span of frames from the stored
 * "fmt " bytes. Those bytes are set before any frame is added, which header needs.
 */
package com.evvirex.apps.best.music.playermusic.ui.custom.soundfile;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * RIFF WAVE with integer PCM of 8 to 32 bits: the "data" chunk cut into frames of 1024 samples.
 * A frame's gain is its largest sample magnitude on a 16-bit scale; a trimmed file gets the
 * source's "fmt " chunk and a "data" chunk of the span.
 */
public class WAV extends SoundFile {
    private static final int SAMPLES_PER_FRAME = 1024;
    private byte[] mFormat;
    private int mBlockAlign;
    private int mSampleBytes;

    public static String[] getSupportedExtensions() {
        return new String[]{"wav"};
    }

    @Override
    protected void readFile(ByteBuffer data, ProgressListener listener) {
        data.order(ByteOrder.LITTLE_ENDIAN);
        if (data.limit() < 12 || data.getInt(0) != 0x46464952 || data.getInt(8) != 0x45564157) {
            return; // not "RIFF" .... "WAVE"
        }
        int position = 12;
        while (position + 8 <= data.limit()) {
            int id = data.getInt(position);
            int size = data.getInt(position + 4);
            position += 8;
            // A size of 2 GB or more reads as negative here and ends the parse.
            if (size < 0) {
                return;
            }
            if (id == 0x20746d66 && size >= 16 && position + size <= data.limit()) { // "fmt "
                int tag = data.getShort(position) & 0xFFFF;
                mSampleRate = data.getInt(position + 4);
                // Block align is the bytes per sample across all channels, for example 4 for
                // 16-bit stereo.
                mBlockAlign = data.getShort(position + 12);
                mSampleBytes = data.getShort(position + 14) / 8;
                // Only format tags 1 (PCM) and 0xFFFE (extensible) pass, with 1 to 4 bytes per
                // sample.
                if ((tag != 1 && tag != 0xFFFE) || mSampleBytes < 1 || mSampleBytes > 4 || mBlockAlign < 1) {
                    return;
                }
                mFormat = new byte[size];
                data.position(position);
                data.get(mFormat);
            } else if (id == 0x61746164 && mFormat != null) { // "data"
                // A "data" chunk whose stated size runs past the file is cut at the file's end.
                readFrames(data, listener, position, Math.min(position + size, data.limit()));
                return;
            }
            // Chunks are padded to an even size, so a 5-byte chunk is skipped as 6 bytes.
            position += size + (size & 1);
        }
    }

    private void readFrames(ByteBuffer data, ProgressListener listener, int position, int end) {
        mSamplesPerFrame = SAMPLES_PER_FRAME;
        while (position + mBlockAlign <= end && keepGoing(listener, position)) {
            // For 16-bit stereo, a full frame is 4096 bytes. The last frame takes whole blocks
            // only, so 1002 bytes left gives 1000.
            int length = Math.min(SAMPLES_PER_FRAME * mBlockAlign, (end - position) / mBlockAlign * mBlockAlign);
            int peak = 0;
            for (int i = position + mSampleBytes - 1; i < position + length; i += mSampleBytes) {
                // The top byte of a sample holds its sign (8-bit samples are unsigned).
                int sample = mSampleBytes == 1 ? (data.get(i) & 0xFF) - 128 : data.get(i);
                // Example: the 16-bit bytes 0x34 0x12 give 0x12 << 8 | 0x34 = 4660. The 8-bit byte
                // 0xFF gives 127 << 8 = 32512. For 24- and 32-bit samples only the top two bytes
                // count.
                sample = sample << 8 | (mSampleBytes == 1 ? 0 : data.get(i - 1) & 0xFF);
                peak = Math.max(peak, Math.abs(sample));
            }
            addFrame(position, length, peak);
            position += length;
        }
    }

    @Override
    protected byte[] header(long frameBytes) {
        // The buffer holds 12 bytes of RIFF header, the 8-byte "fmt " chunk header, the format
        // bytes and the 8-byte "data" header. With a 16-byte format and 4096 frame bytes, that is
        // 44 bytes, and the RIFF size is 4132, the whole file minus 8.
        ByteBuffer header = ByteBuffer.allocate(20 + mFormat.length + 8).order(ByteOrder.LITTLE_ENDIAN);
        header.putInt(0x46464952).putInt((int) (12 + mFormat.length + 8 + frameBytes));
        header.putInt(0x45564157).putInt(0x20746d66).putInt(mFormat.length).put(mFormat);
        header.putInt(0x61746164).putInt((int) frameBytes);
        return header.array();
    }
}
