/*
 * Records microphone audio as a series of AMR-NB segment files and joins them into one file when
 * recording ends. Each start or resume prepares a MediaRecorder that writes a new segment named by
 * the current epoch milliseconds, and its path is added to files. pause stops and releases the
 * recorder, so resume must build a fresh one before starting the next segment. stop finalizes the
 * live segment, if any, and merge concatenates all segments in order, deletes them and stores the
 * result path. Before each segment, prepareRecorder checks free space and sends action intents to
 * RecorderService.
 */
package com.evvirex.apps.best.music.playermusic.ui.custom;

import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.widget.Toast;

import com.evvirex.apps.best.music.playermusic.R;
import com.evvirex.apps.best.music.playermusic.util.AppHelper;
import com.evvirex.apps.best.music.playermusic.util.FileUtils;
import com.evvirex.apps.best.music.playermusic.util.SizeConverter;
import com.evvirex.apps.best.music.playermusic.ui.service.RecorderService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

public class AudioRecorder {

    private String fileDirectory, finalAudioPath;
    private boolean isRecording;
    private ArrayList<String> files = new ArrayList<>();
    private MediaRecorder recorder;
    private Context context;

    /**
     * The directory gets a trailing slash if missing. The constructor only creates the recorder
     * without preparing it, so the first call should be start(), not resume().
     */
    public AudioRecorder(String audioFileDirectory, Context context) {
        this.fileDirectory = audioFileDirectory;
        if (!this.fileDirectory.endsWith("/"))
            this.fileDirectory = this.fileDirectory + "/";
        this.context = context;
        newRecorder();
    }

    public boolean isRecording() {
        return isRecording;
    }

    public String getAudioFilePath() {
        return finalAudioPath;
    }

    public boolean start() {
        prepareRecorder();
        try {
            recorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            // prepareRecorder has already queued this segment's path, so it is dropped here, and
            // merge never opens a file that was never recorded.
            files.remove(files.size() - 1);
            recorder.release();
            recorder = null;
            return false;
        }
        if (recorder != null) {
            recorder.start();
            isRecording = true;
            return true;
        }
        return false;
    }

    /**
     * Throws instead of returning false when nothing is recording. The recorder is released and
     * nulled, which is why resume() has to create a new one.
     */
    public boolean pause() {
        if (recorder != null && isRecording) {
            recorder.stop();
            recorder.release();
            recorder = null;
            isRecording = false;
            return true;
        }
        throw new IllegalStateException("[AudioRecorder] recorder is not recording!");
    }

    public boolean resume() {
        if (!isRecording) {
            newRecorder();
            return start();
        }
        throw new IllegalStateException("[AudioRecorder] recorder is recording!");
    }

    /**
     * When already paused, the segments are merged directly. Otherwise the live recorder is
     * stopped first so its segment is complete on disk before merge reads it.
     */
    public boolean stop() {
        if (!isRecording)
            return merge();

        if (recorder != null) {
            recorder.stop();
            recorder.release();
            recorder = null;
            isRecording = false;
            return merge();
        }
        return false;
    }

    /**
     * Stops any live recorder, then deletes every segment file. The files list is emptied;
     * finalAudioPath is left as it is.
     */
    public void clear() {
        if (recorder != null || isRecording) {
            if (recorder != null) {
                // MediaRecorder.stop throws IllegalStateException on a recorder that was never
                // started, so it is only called while recording.
                if (isRecording)
                    recorder.stop();
                recorder.release();
            }
            recorder = null;
            isRecording = false;
        }
        for (int i = 0, j = files.size(); i < j; i++)
            new File(files.get(i)).delete();
        files.clear();
    }

    /**
     * Example: segments A and B produce all of A followed by B without its first 6 bytes. Each
     * segment is deleted once it has been copied. On IOException the method returns false,
     * finalAudioPath keeps its previous value and files is not cleared.
     */
    private boolean merge() {
        String finalPath = AudioRecorderHelperClass.INSTANCE.recorderFileName(fileDirectory, context, files, "amr");
        try (FileOutputStream fos = new FileOutputStream(finalPath)) {
            for (int i = 0, j = files.size(); i < j; i++) {
                File file = new File(files.get(i));
                try (FileInputStream fis = new FileInputStream(file)) {
                    if (i > 0)
                        for (int k = 0; k < 6; k++)
                            fis.read(); // skip the 6-byte AMR header of every file after the first

                    byte[] data = new byte[512];
                    int l;
                    while ((l = fis.read(data)) != -1)
                        fos.write(data, 0, l);

                    fis.close();
                }
                fos.flush();
                file.delete();
            }
            fos.flush();
            fos.close();
            finalAudioPath = finalPath;
            files.clear();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Create new recorder, but didn't prepare it!
     */
    private void newRecorder() {
        recorder = new MediaRecorder();
    }

    public double getDB() {
        int ratio = 0;
        try {
            // After pause the recorder is null, so this throws. The exception is caught and the
            // helper receives 0.
            ratio = recorder.getMaxAmplitude();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return AudioRecorderHelperClass.INSTANCE.getDB(ratio);
    }

    private void prepareRecorder() {
        File file = new File(fileDirectory);
        // An IllegalArgumentException is thrown before anything is added to files, so no segment
        // path is queued for a missing directory.
        if (!file.exists() || !file.isDirectory())
            throw new IllegalArgumentException("[AudioRecorder] audioFileDirectory is a not valid directory!");

        String outputFilePath = file.getAbsolutePath() + "/" + new Date().getTime() + ".amr";
        files.add(outputFilePath);
        recorder.setOutputFile(outputFilePath);
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        Intent service = new Intent(context, RecorderService.class);
        long spaceInByte = FileUtils.INSTANCE.getFreeSpaceBytes();// check available space on device
        // Recording is capped only when more than 100 MB is free. Each segment may then use a
        // tenth of the free bytes; for example, 2,000,000,000 free bytes gives a limit of
        // 200,000,000 bytes.
        boolean isEnoughSpaceToRecord = SizeConverter.toMegabytes(spaceInByte) > 100;
        if (isEnoughSpaceToRecord) {
            try {
                recorder.setMaxFileSize(spaceInByte / 10/*Recording max size by byte*/);
                recorder.setOnInfoListener((mr, what, extra) -> {
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
                        Toast.makeText(context, context.getString(R.string.space_not_available), Toast.LENGTH_LONG).show();
                        // The same Intent is sent twice with different actions, first PAUSE and
                        // then OUT_OF_MEMORY.
                        service.setAction("PAUSE");
                        AppHelper.INSTANCE.startServiceSafely(service, context);
                        service.setAction("OUT_OF_MEMORY");
                        AppHelper.INSTANCE.startServiceSafely(service, context);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The service is told to STOP, but this method still returns normally, so start() goes
            // on to prepare the recorder.
            service.setAction("STOP");
            AppHelper.INSTANCE.startServiceSafely(service, context);
            Toast.makeText(context, context.getString(R.string.space_not_available), Toast.LENGTH_LONG).show();
        }
    }
}
