/*
 * Runs one audio trim as a started foreground service. A TRIM intent carries the output file and
 * the start and end times. The companion soundFile must already be set; it writes that range on an
 * io thread while a notification and bus events report progress. Success or error is handled on
 * the main thread: it posts TaskCompleted or TaskCanceled, resets the SyncState flags and the
 * "is_trim_join" preference, scans the output path, clears soundFile and stops the service.
 * DESTROY tears the work down, while REMOVE_NOTIFICATION only leaves the foreground state.
 */
package com.evvirex.apps.best.music.playermusic.ui.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import androidx.annotation.Keep
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.squareup.otto.Bus
import com.evvirex.apps.best.music.playermusic.R
import com.evvirex.apps.best.music.playermusic.data.playback.PrefsHelper
import com.evvirex.apps.best.music.playermusic.ui.common.store.SyncState
import com.evvirex.apps.best.music.playermusic.ui.custom.BottomNavigationPosition
import com.evvirex.apps.best.music.playermusic.ui.custom.InfiniteTimer
import com.evvirex.apps.best.music.playermusic.ui.custom.soundfile.AAC
import com.evvirex.apps.best.music.playermusic.ui.custom.soundfile.SoundFile
import com.evvirex.apps.best.music.playermusic.ui.events.EventBus
import com.evvirex.apps.best.music.playermusic.ui.events.TaskCanceled
import com.evvirex.apps.best.music.playermusic.ui.events.TaskCompleted
import com.evvirex.apps.best.music.playermusic.ui.events.TaskProgressUpdate
import com.evvirex.apps.best.music.playermusic.ui.events.TaskStarted
import com.evvirex.apps.best.music.playermusic.ui.home.activity.HomeActivity
import com.evvirex.apps.best.music.playermusic.util.FileUtils
import com.evvirex.apps.best.music.playermusic.util.UiHelper2 as ToastUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.File

class TrimAndJoinService : Service() {

    private val channelId = "trim_channel"
    /**
     * Target of the current trim, which is deleted on error or DESTROY and scanned in cleanup.
     */
    private var outputFile: File? = null
    private var maxProgress = 0
    private var progress = 0
    private var timer: InfiniteTimer? = null
    private var disposables: CompositeDisposable? = CompositeDisposable()
    private var eventBus: Bus? = null
    /**
     * Replaced by every buildNotification call and then changed in place by updateProgress and
     * onTrimCompleted. While it is null, progress updates only post the bus event.
     */
    private var notificationBuilder: NotificationCompat.Builder? = null

    override fun onCreate() {
        super.onCreate()
        eventBus = EventBus.instance
        eventBus?.register(this)
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * A null intent or an unknown action is ignored. START_NOT_STICKY means the system does not
     * recreate the service after killing it.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.let {
            when (intent.action) {
                TRIM -> startTrim(intent)
                DESTROY -> handleDestroy()
                REMOVE_NOTIFICATION -> {
                    stopForeground(true)
                }
            }
        }

        return Service.START_NOT_STICKY
    }

    /**
     * Called only from handleDestroy. Unlike onTrimCanceled, it also clears SyncState.enabled.
     */
    private fun cleanup() {
        disposables?.clear()
        timer?.stop()
        SyncState.apply {
            paused = false
            enabled = false
            scanning = false
        }
        FileUtils.scanFiles(applicationContext, arrayOf(outputFile?.absolutePath ?: ""), null, null)
        soundFile = null
    }

    /**
     * A missing "Files" extra makes the non-null cast throw. Missing times default to 0.0 and are
     * narrowed to Float for WriteFile.
     */
    private fun startTrim(intent: Intent) {
        eventBus?.post(TaskStarted())
        SyncState.apply {
            enabled = true
            scanning = true
            paused = true
        }
        PrefsHelper.putBoolean("is_trim_join", true, this)
        val file = intent.getSerializableExtra("Files") as File
        outputFile = file
        val startedTime = intent.getDoubleExtra(STARTED_TIME, 0.0)
        val endTime = intent.getDoubleExtra(END_TIME, 0.0)
        trimFile(file, startedTime.toFloat(), endTime.toFloat())
    }

    private fun trimFile(file: File, startedTime: Float, endTime: Float) {
        // The channel setup and startForeground run inside the callable, on the io thread. If
        // soundFile is null, the callable yields null, which RxJava 2 reports as an error, so the
        // cancel path runs.
        val disposable = Observable.fromCallable {
            maxProgress = 100
            createNotificationChannel()
            this@TrimAndJoinService.startForeground(NOTIFICATION_ID, buildNotification(false))
            val supportedExtensions = AAC.getSupportedExtensions()
            // Types listed by AAC.getSupportedExtensions get timer-driven steps, and all other
            // types jump straight to 50.
            if (supportedExtensions.contains(soundFile?.filetype)) {
                startTimer()
            } else {
                updateProgress(50)
            }
            soundFile?.WriteFile(file, startedTime, endTime)

        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onTrimCompleted(file)
                }, {
                    // Any exception thrown while writing lands here. The partial output is then
                    // deleted in onTrimCanceled.
                    it.printStackTrace()
                    onTrimCanceled(file)
                })
        disposables?.add(disposable)
    }

    // Simulated progress: +10 every 500 ms until 4500 ms have passed
    private fun startTimer() {

        var interval = 500L
        var currentInterval = 0L
        var count = 0
        timer = InfiniteTimer(interval, object : InfiniteTimer.CallBack {
            override fun execute() {
                // After nine ticks currentInterval is 4500 and count is 90, so the tenth tick
                // stops the timer and the bar stays at 90.
                if (currentInterval == 4500L) {
                    timer?.stop()
                } else {
                    currentInterval += interval
                    count += 10
                    updateProgress(count)
                }
            }
        })
    }

    /**
     * Posts to the main looper because it is called from the io thread and from timer callbacks.
     * FLAG_ONLY_ALERT_ONCE stops repeated notify calls from alerting again, and FLAG_ONGOING_EVENT
     * keeps the notification from being swiped away.
     */
    private fun updateProgress(progress: Int) {
        Handler(Looper.getMainLooper()).post {
            this.progress = progress
            val notificationManager = NotificationManagerCompat.from(this)
            notificationBuilder?.setProgress(maxProgress, this.progress, false)?.setContentText(
                    getString(R.string.complete_percent, progress))
            notificationBuilder?.build()?.apply {
                flags = flags or Notification.FLAG_ONLY_ALERT_ONCE or Notification.FLAG_ONGOING_EVENT
                notificationManager.notify(NOTIFICATION_ID, this)
            }
            eventBus?.post(TaskProgressUpdate(progress))
        }
    }

    /**
     * buildNotification(true) replaces the builder, so the completed title and auto-cancel apply
     * before setProgress(0, 0) removes the bar.
     */
    private fun onTrimCompleted(file: File) {
        timer?.stop()
        eventBus?.post(TaskCompleted())
        ToastUtils.showToast(this, getString(R.string.audio_trim_completed), true)
        FileUtils.scanFiles(applicationContext, arrayOf(file.absolutePath ?: ""), null, null)
        PrefsHelper.putBoolean("is_trim_join", false, this)
        disposables?.clear()
        createNotificationChannel()
        SyncState.apply {
            scanning = false
            paused = false
        }
        progress = 100
        buildNotification(true)
        val notificationManager = NotificationManagerCompat.from(this)
        notificationBuilder?.setProgress(0, 0, false)
        notificationBuilder?.build()?.let {
            notificationManager.notify(NOTIFICATION_ID, it)
        }

        notificationBuilder?.setAutoCancel(false)
        // The notification is cancelled and foreground state is dropped before stopSelf. soundFile
        // is then cleared, so another trim needs it assigned again.
        notificationManager.cancel(NOTIFICATION_ID)
        stopForeground(true)
        soundFile = null
        stopSelf()
    }

    /**
     * Also scans the path of the file it just deleted. SyncState.enabled keeps its value here.
     */
    private fun onTrimCanceled(file: File) {
        timer?.stop()
        eventBus?.post(TaskCanceled())
        disposables?.clear()
        outputFile?.delete()
        SyncState.scanning = false
        PrefsHelper.putBoolean("is_trim_join", false, this)
        SyncState.paused = false
        FileUtils.scanFiles(applicationContext, arrayOf(file.absolutePath ?: ""), null, null)
        stopForeground(true)
        soundFile = null
        stopSelf()
    }

    /**
     * Clearing the disposables in cleanup disposes the subscription, so neither onTrimCompleted
     * nor onTrimCanceled runs afterwards.
     */
    private fun handleDestroy() {
        outputFile?.delete()
        eventBus?.post(TaskCanceled())
        PrefsHelper.putBoolean("is_trim_join", false, this)
        cleanup()
        NotificationManagerCompat.from(this).cancel(NOTIFICATION_ID)
        stopForeground(true)
        stopSelf()
    }

    /**
     * Before Android O there are no channels, so nothing happens. Creating the same channel id
     * again is allowed, which lets both trimFile and onTrimCompleted call this.
     */
    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            val channelTitle = getString(R.string.trim_title)
            val channelDesc = getString(R.string.trim_audio)

            val channel = NotificationChannel(channelId, channelTitle, NotificationManager.IMPORTANCE_DEFAULT)

            channel.description = channelDesc
            channel.setSound(null, null)
            channel.enableVibration(false)

            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * Tapping the notification opens HomeActivity with BOTTOM_POS set to the trim tab id.
     * FLAG_UPDATE_CURRENT with request code NOTIFICATION_ID replaces the extras of an earlier
     * pending intent. The completed flag picks the title and whether tapping dismisses the
     * notification.
     */
    private fun buildNotification(completed: Boolean): Notification? {
        val intent = Intent(this@TrimAndJoinService, HomeActivity::class.java)
        intent.putExtra("BOTTOM_POS", BottomNavigationPosition.TRIM.id)
        val pendingIntent = PendingIntent.getActivity(this@TrimAndJoinService,
                NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        val title = getString(if (completed) R.string.audio_trim_completed else R.string.audio_trim_progress)
        notificationBuilder = NotificationCompat.Builder(this@TrimAndJoinService, channelId)
                .setContentTitle(title)
                .setSmallIcon(R.drawable.ic_app_logo)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setPriority(Notification.PRIORITY_MIN)
                .setAutoCancel(completed)
                .setContentIntent(pendingIntent)
                .setChannelId(channelId)
                .setSound(null)
        return notificationBuilder?.build()
    }

    @Keep
    companion object {
        const val NOTIFICATION_ID = 3
        /**
         * Shared across instances, so the caller sets it before sending TRIM. Every finish path
         * sets it back to null.
         */
        var soundFile: SoundFile? = null
        const val TRIM = "TRIM_FOLDER"
        const val REMOVE_NOTIFICATION = "REMOVE_NOTIFICATION"
        const val DESTROY = "DESTROY"
        const val STARTED_TIME = "STARTED_TIME"
        const val END_TIME = "END_TIME"
    }
}
