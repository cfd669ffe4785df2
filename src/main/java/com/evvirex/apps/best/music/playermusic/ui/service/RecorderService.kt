/*
 * Records microphone audio as a foreground service driven by Intent actions passed to
 * onStartCommand. INIT must come before START_RECORDING, because recorder stays null otherwise and
 * every recorder?. call then does nothing. The service keeps the recording flag, the mEs tick
 * count and the shared PlayerState in step: enabled mirrors recording, durations collects level
 * samples and lastQuery holds the formatted time. Progress, level, play/pause, file and failure
 * events go out on an Otto Bus. The ongoing notification is rebuilt on every progress tick and
 * every state change.
 */
package com.evvirex.apps.best.music.playermusic.ui.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Build
import android.os.IBinder
import android.widget.RemoteViews
import android.widget.Toast
import androidx.annotation.Keep
import androidx.core.app.NotificationCompat
import com.squareup.otto.Bus
import com.evvirex.apps.best.music.playermusic.R
import com.evvirex.apps.best.music.playermusic.ui.common.receivers.RecorderNotification
import com.evvirex.apps.best.music.playermusic.ui.common.store.PlayerState
import com.evvirex.apps.best.music.playermusic.ui.custom.AudioRecorder
import com.evvirex.apps.best.music.playermusic.ui.custom.BottomNavigationPosition
import com.evvirex.apps.best.music.playermusic.ui.custom.InfiniteTimer
import com.evvirex.apps.best.music.playermusic.ui.events.EventBus
import com.evvirex.apps.best.music.playermusic.ui.events.RecorderDB
import com.evvirex.apps.best.music.playermusic.ui.events.RecorderFailed
import com.evvirex.apps.best.music.playermusic.ui.events.RecorderFile
import com.evvirex.apps.best.music.playermusic.ui.events.RecorderPlay
import com.evvirex.apps.best.music.playermusic.ui.events.RecorderPlayPause
import com.evvirex.apps.best.music.playermusic.ui.events.RecorderProgress
import com.evvirex.apps.best.music.playermusic.ui.home.activity.HomeActivity
import com.evvirex.apps.best.music.playermusic.util.FileUtils
import com.evvirex.apps.best.music.playermusic.util.TimeFormatter
import java.io.File

class RecorderService : Service() {

    /**
     * Created in startRecording. Each tick increments mEs, refreshes the notification and posts
     * RecorderProgress.
     */
    private var progressTimer: InfiniteTimer? = null
    /**
     * Created with an interval argument of 30, against 1000 for progressTimer, so it samples the
     * level far more often than the progress tick.
     */
    private var dbTimer: InfiniteTimer? = null
    private val channelId = "recorder_channel"
    /**
     * Counts progress ticks. Only stopRecording resets it, so pause and resume continue from the
     * same count.
     */
    private var mEs = 0L
    private var recording: Boolean = false
    private var eventBus: Bus? = null
    private var recorder: AudioRecorder? = null
    /**
     * Only the OUT_OF_MEMORY action writes this field, and nothing in this class sets it back to
     * false. Once it is set, every toggle shows a toast instead of changing state.
     */
    private var outOfMemory = false
    override fun onCreate() {
        super.onCreate()
        // The bus comes from EventBus.instance, so posts made here reach every subscriber
        // registered on that shared instance.
        eventBus = EventBus.instance
        eventBus?.register(this)
    }

    override fun onDestroy() {
        // Runs the same cleanup as the DESTROY action.
        releaseResources()
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent, a null action or an unknown action does nothing. With START_STICKY the
        // system may recreate the service after a kill and deliver a null intent, which this let
        // skips.
        intent?.action?.let {
            when (it) {
                INIT -> {
                    initRecorder()
                }
                START_RECORDING -> {
                    // The microphone is probed again here. On failure nothing happens, whereas
                    // INIT posts RecorderFailed(true).
                    if (canRecord()) {
                        startRecording()
                    }
                }
                STOP -> {
                    stopRecording()
                }
                ACTION_RESUME_PAUSE -> {
                    toggleRecording()

                }
                PAUSE -> {
                    pauseRecording()
                }

                DESTROY -> {
                    releaseResources()
                    stopSelf()
                }
                OUT_OF_MEMORY -> {
                    outOfMemory = true
                }
            }
        }

        return Service.START_STICKY
    }

    private fun pauseRecording() {
        // Acts only while recording, so a repeated PAUSE posts no duplicate events. The
        // notification is rebuilt to show the play icon and the paused text.
        if (recording) {
            recorder?.pause()
            recording = false
            PlayerState.enabled = false
            progressTimer?.stop()
            dbTimer?.stop()
            eventBus?.post(RecorderPlayPause(recording))
            showForegroundNotification()
        }
    }

    private fun showForegroundNotification() {
        // From Android 8.0 the channel must exist before startForeground. Id 2 differs from the id
        // 1 used by the messaging service, so the two notifications do not replace each other.
        createNotificationChannel()
        startForeground(2, buildNotification(recording))
    }

    /**
     * Timers are stopped before the recorder, and stop is called only when recording is true.
     * PlayerState.enabled is left null, a third value besides the true and false written
     * elsewhere.
     */
    private fun releaseResources() {
        dbTimer?.stop()
        progressTimer?.stop()
        try {
            if (recording) recorder?.stop()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        recording = false
        dbTimer = null
        progressTimer = null
        recorder = null
        PlayerState.enabled = null
        stopForeground(true)

    }

    /**
     * The finished file is posted from recorder.audioFilePath. mEs and PlayerState.durations are
     * reset so the next start counts from zero. An exception from stop skips every later step,
     * leaving the recording flag and the timers unchanged.
     */
    private fun stopRecording() {
        try {
            recorder?.stop()
            if (recorder != null) {
                eventBus?.post(RecorderFile(File(recorder?.audioFilePath)))
                stopForeground(true)
            }
            recording = false
            PlayerState.enabled = false
            PlayerState.durations.clear()
            progressTimer?.stop()
            dbTimer?.stop()
            mEs = 0L
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Resume calls restart on the existing timers instead of creating new ones, so it depends on
     * startRecording having created them. With outOfMemory set, only the toast is shown.
     */
    private fun toggleRecording() {
        try {
            if (!outOfMemory) {
                if (recording) {
                    recorder?.pause()
                    recording = false
                    PlayerState.enabled = false
                    progressTimer?.stop()
                    dbTimer?.stop()
                } else {
                    recorder?.resume()
                    progressTimer?.restart()
                    recording = true
                    PlayerState.enabled = true
                    dbTimer?.restart()
                }
                eventBus?.post(RecorderPlayPause(recording))
                showForegroundNotification()
            } else {
                Toast.makeText(this, getString(R.string.space_not_available_record), Toast.LENGTH_LONG).show()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Each start clears the level samples and creates fresh timers. RecorderFailed(false) tells
     * listeners an earlier failure no longer applies.
     */
    private fun startRecording() {
        try {
            PlayerState.enabled = true
            recorder?.start()
            recording = true
            eventBus?.post(RecorderFailed(false))
            PlayerState.durations.clear()
            progressTimer = InfiniteTimer(1000, object : InfiniteTimer.CallBack {
                override fun execute() {
                    // The tick formats mEs + 1 before incrementing, so the text matches the new
                    // count. For example, with mEs at 4 it formats 5, mEs becomes 5, and the
                    // notification built next also shows 5.
                    val format = TimeFormatter.formatDuration(mEs + 1, true)
                    PlayerState.lastQuery = format
                    mEs++
                    showForegroundNotification()
                    eventBus?.post(RecorderProgress(format))
                }
            })
            dbTimer = InfiniteTimer(30, object : InfiniteTimer.CallBack {
                override fun execute() {
                    val dbInDB = recorder?.getDB()
                    // NaN readings are skipped, so durations and RecorderDB events carry only real
                    // numbers.
                    if (dbInDB != null && !dbInDB.isNaN()) {
                        PlayerState.durations.add(dbInDB)
                        eventBus?.post(RecorderDB(dbInDB))
                    }
                }
            })
            showForegroundNotification()
            eventBus?.post(RecorderPlay())
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun initRecorder() {
        // When the probe fails, RecorderFailed(true) is posted and recorder stays null, so later
        // actions have nothing to act on.
        if (!canRecord()) {
            eventBus?.post(RecorderFailed(true))
            return
        }
        recorder = AudioRecorder(FileUtils.getOrCreateDirectory("DefaultMusicPlayer/Files/Recorder").toString(), this)
    }


    private fun createNotificationChannel() {
        // Does nothing below Android 8.0. Above it, repeated calls only update the same
        // "recorder_channel".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name: CharSequence = getString(R.string.recorder)
            val description: String = getString(R.string.recordings)
            val importance: Int = NotificationManager.IMPORTANCE_HIGH
            val mChannel = NotificationChannel(channelId, name, importance).apply {
                this.description = description
                setSound(null, null)
                enableVibration(false)
            }
            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(mChannel)

        }
    }

    /**
     * playing selects the pause icon and recording text; otherwise it shows the play icon and
     * paused text. The time shown is formatted from mEs. Tapping the body opens HomeActivity with
     * BOTTOM_POS set to the recorder tab, and the button broadcasts ACTION_RESUME_PAUSE to
     * RecorderNotification.
     */
    private fun buildNotification(playing: Boolean): Notification {
        val openContentIntent = Intent(this, HomeActivity::class.java).apply {
            this.putExtra("BOTTOM_POS", BottomNavigationPosition.RECORDER.id)
        }
        val callingIntent = PendingIntent.getActivity(this, 1, openContentIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        val intent = Intent(applicationContext, RecorderNotification::class.java)
        intent.action = ACTION_RESUME_PAUSE
        val pending = PendingIntent.getBroadcast(applicationContext, 0, intent, 0)
        val playResId: Int = if (playing) R.drawable.ic_icn_pause else R.drawable.ic_icn_play
        val notificationView = RemoteViews(packageName, R.layout.notification_recorder)
        notificationView.setOnClickPendingIntent(R.id.recorder_playpause, pending)
        notificationView.setImageViewResource(R.id.recorder_playpause, playResId)
        notificationView.setTextViewText(R.id.recorder_state, getString(if (playing) R.string.recording else R.string.paused))
        notificationView.setTextViewText(R.id.recorder_progress, TimeFormatter.formatDuration(mEs, true))
        val notificationBuilder = NotificationCompat.Builder(this, channelId).setCustomContentView(notificationView)
            .setSmallIcon(R.drawable.ic_app_logo)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setAutoCancel(false)
            .setContentIntent(callingIntent)
            .setChannelId(channelId).setSound(null)
        return notificationBuilder.build()
    }

    // Probes the microphone by briefly starting and stopping a recording.
    private fun canRecord(): Boolean {
        // Returns false when no configuration initializes, when the record is not stopped after
        // creation, or when it fails to enter the recording state after startRecording. The probe
        // record is always released in finally.
        var canRecord = true
        var audioRecord: AudioRecord? = null
        try {
            audioRecord = createAudioRecord()
            if (audioRecord == null || audioRecord.recordingState != AudioRecord.RECORDSTATE_STOPPED) {
                canRecord = false
            }
            audioRecord?.startRecording()
            if (audioRecord == null || audioRecord.recordingState != AudioRecord.RECORDSTATE_RECORDING) {
                audioRecord?.stop()
                canRecord = false
            }
            audioRecord?.stop()
        } catch (ex: Exception) {
            ex.printStackTrace()
        } finally {
            audioRecord?.release()
        }
        return canRecord
    }

    /**
     * Tried in ascending order, lowest rate first.
     */
    private val sampleRates = intArrayOf(8000, 11025, 22050, 44100)

    // Returns the first sample rate, format and channel combination the device accepts.
    fun createAudioRecord(): AudioRecord? {
        // Tries 4 rates × 2 encodings × 2 channel layouts, 16 combinations in all, with 8-bit
        // before 16-bit and mono before stereo. A device that accepts 8000 Hz, 8-bit, mono gets
        // that first. Combinations where getMinBufferSize reports ERROR_BAD_VALUE are skipped, and
        // the caller owns the returned record and must release it.
        for (rate in sampleRates) {
            for (audioFormat in shortArrayOf(AudioFormat.ENCODING_PCM_8BIT.toShort(), AudioFormat.ENCODING_PCM_16BIT.toShort())) {
                for (channelConfig in shortArrayOf(AudioFormat.CHANNEL_IN_MONO.toShort(), AudioFormat.CHANNEL_IN_STEREO.toShort())) {
                    try {
                        val bufferSize = AudioRecord.getMinBufferSize(rate, channelConfig.toInt(), audioFormat.toInt())
                        if (bufferSize != AudioRecord.ERROR_BAD_VALUE) {
                            val recorder = AudioRecord(MediaRecorder.AudioSource.DEFAULT, rate, channelConfig.toInt(), audioFormat.toInt(), bufferSize)
                            if (recorder.state == AudioRecord.STATE_INITIALIZED) return recorder
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
            }
        }
        return null
    }


    /**
     * These are the action strings onStartCommand dispatches on. ACTION_RESUME_PAUSE is also the
     * action of the notification button's broadcast.
     */
    @Keep
    companion object {
        const val INIT = "INIT"
        const val PAUSE = "PAUSE"
        const val STOP = "STOP"
        const val ACTION_RESUME_PAUSE = "ACTION_RESUME_PAUSE"
        const val START_RECORDING = "START_RECORDING"
        const val DESTROY = "DESTROY"
        const val OUT_OF_MEMORY = "OUT_OF_MEMORY"
    }
}
