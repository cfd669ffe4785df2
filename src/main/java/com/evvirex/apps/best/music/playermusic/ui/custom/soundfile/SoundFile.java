package com.evvirex.apps.best.music.playermusic.ui.custom.soundfile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.Locale;

/**
 * The trim editor's audio model: the frames of one file with their offsets, lengths and gains.
 * Each format reads its own frames ({@link AMR}, {@link MP3}, {@link WAV}, {@link AAC}) and
 * writes the header that goes before them, so a trimmed file is the source's own frames.
 */
public abstract class SoundFile {

    /**
     * Told the fraction of the file read so far; returning false stops the reading, and the
     * frames read until then are kept.
     */
    public interface ProgressListener {
        boolean reportProgress(double fractionComplete);
    }

    private File mInputFile;
    private String mFiletype;
    private int mFileSize;
    private int mNumFrames;
    private int[] mFrameOffsets = new int[1024];
    private int[] mFrameLens = new int[1024];
    private int[] mFrameGains = new int[1024];
    protected int mSampleRate;
    protected int mSamplesPerFrame;

    /**
     * Reads the file at path, or returns null when its extension is not one of a reader's or
     * no frame is found in it.
     */
    public static SoundFile create(String path, ProgressListener listener) throws IOException {
        String filetype = path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.US);
        SoundFile soundFile;
        if (Arrays.asList(AMR.getSupportedExtensions()).contains(filetype)) {
            soundFile = new AMR();
        } else if (Arrays.asList(MP3.getSupportedExtensions()).contains(filetype)) {
            soundFile = new MP3();
        } else if (Arrays.asList(WAV.getSupportedExtensions()).contains(filetype)) {
            soundFile = new WAV();
        } else if (Arrays.asList(AAC.getSupportedExtensions()).contains(filetype)) {
            soundFile = new AAC();
        } else {
            return null;
        }
        soundFile.mInputFile = new File(path);
        soundFile.mFiletype = filetype;
        try (FileChannel channel = new FileInputStream(soundFile.mInputFile).getChannel()) {
            soundFile.mFileSize = (int) channel.size();
            soundFile.readFile(channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size()), listener);
        }
        return soundFile.mNumFrames > 0 ? soundFile : null;
    }

    /**
     * Finds the frames in data (the whole file) with addFrame, asking keepGoing between them.
     */
    protected abstract void readFile(ByteBuffer data, ProgressListener listener);

    /**
     * The bytes written before frameBytes bytes of frames.
     */
    protected abstract byte[] header(long frameBytes);

    protected void addFrame(int offset, int length, int gain) {
        if (mNumFrames == mFrameOffsets.length) {
            int size = mNumFrames * 2;
            mFrameOffsets = Arrays.copyOf(mFrameOffsets, size);
            mFrameLens = Arrays.copyOf(mFrameLens, size);
            mFrameGains = Arrays.copyOf(mFrameGains, size);
        }
        mFrameOffsets[mNumFrames] = offset;
        mFrameLens[mNumFrames] = length;
        mFrameGains[mNumFrames] = gain;
        mNumFrames++;
    }

    /**
     * Reports the progress every 64 frames; false once the listener asks to stop.
     */
    protected boolean keepGoing(ProgressListener listener, int position) {
        return (mNumFrames & 63) != 0 || listener.reportProgress((double) position / mFileSize);
    }

    /**
     * The count bits (at most 31) that start bit bits after start, most significant first; bits
     * past the end read as 0.
     */
    protected static int readBits(ByteBuffer data, int start, int bit, int count) {
        int value = 0;
        for (int i = bit; i < bit + count; i++) {
            int index = start + i / 8;
            value = (value << 1) | (index < data.limit() ? (data.get(index) >> (7 - i % 8)) & 1 : 0);
        }
        return value;
    }

    /**
     * Writes the frames from startSec up to endSec into out, behind this format's header.
     */
    public void WriteFile(File out, float startSec, float endSec) throws IOException {
        int startFrame = Math.min(secondsToFrames(startSec), mNumFrames);
        int endFrame = Math.max(startFrame, Math.min(secondsToFrames(endSec), mNumFrames));
        long frameBytes = 0;
        for (int i = startFrame; i < endFrame; i++) {
            frameBytes += mFrameLens[i];
        }
        try (FileChannel in = new FileInputStream(mInputFile).getChannel();
             FileChannel output = new FileOutputStream(out).getChannel()) {
            output.write(ByteBuffer.wrap(header(frameBytes)));
            for (int i = startFrame; i < endFrame; i++) {
                long done = 0;
                while (done < mFrameLens[i]) {
                    done += in.transferTo(mFrameOffsets[i] + done, mFrameLens[i] - done, output);
                }
            }
        }
    }

    private int secondsToFrames(double seconds) {
        return (int) (seconds * mSampleRate / mSamplesPerFrame + 0.5);
    }

    public String getFiletype() {
        return mFiletype;
    }

    public int getFileSizeBytes() {
        return mFileSize;
    }

    public int getNumFrames() {
        return mNumFrames;
    }

    public int[] getFrameGains() {
        return mFrameGains;
    }

    public int getSampleRate() {
        return mSampleRate;
    }

    public int getSamplesPerFrame() {
        return mSamplesPerFrame;
    }
}
