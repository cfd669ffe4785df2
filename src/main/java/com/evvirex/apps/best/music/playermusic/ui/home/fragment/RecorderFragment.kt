/*
 * Runs an audio recorder screen. Taps become intents with action strings sent to RecorderService,
 * and the service reports back through Otto bus subscriptions that update the timer text, level
 * graph and labels. The nullable isRecording field tracks the session: null means none, true
 * recording, false paused. A record tap starts a session only from null and otherwise sends a
 * resume/pause toggle. Recording first needs RECORD_AUDIO, checked with request code 100, whose
 * result arrives as an OnPermissionCheckResult event. When the service delivers the finished file,
 * a rename dialog opens, and its FileCallback replies either keep and rescan the renamed file or
 * delete it, then reset the screen.
 */
package com.evvirex.apps.best.music.playermusic.ui.home.fragment

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.annotation.Keep
import androidx.core.app.ActivityCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import com.squareup.otto.Subscribe
import com.google.android.material.snackbar.Snackbar
import com.evvirex.apps.best.music.playermusic.R
import com.evvirex.apps.best.music.playermusic.databinding.AbstractPlayerBinding
import com.evvirex.apps.best.music.playermusic.data.playback.PrefsHelper
import com.evvirex.apps.best.music.playermusic.ui.ads.AdFragment
import com.evvirex.apps.best.music.playermusic.ui.common.listeners.SelectionModeListener
import com.evvirex.apps.best.music.playermusic.ui.common.store.MusicLibrary
import com.evvirex.apps.best.music.playermusic.ui.common.store.PlayerState
import com.evvirex.apps.best.music.playermusic.ui.events.OnPermissionCheckResult
import com.evvirex.apps.best.music.playermusic.ui.events.RecorderDB
import com.evvirex.apps.best.music.playermusic.ui.events.RecorderFailed
import com.evvirex.apps.best.music.playermusic.ui.events.RecorderFile
import com.evvirex.apps.best.music.playermusic.ui.events.RecorderPlay
import com.evvirex.apps.best.music.playermusic.ui.events.RecorderPlayPause
import com.evvirex.apps.best.music.playermusic.ui.events.RecorderProgress
import com.evvirex.apps.best.music.playermusic.ui.events.RecorderStop
import com.evvirex.apps.best.music.playermusic.ui.home.listener.FileCallback
import com.evvirex.apps.best.music.playermusic.ui.home.listener.ToggleCallback
import com.evvirex.apps.best.music.playermusic.ui.service.MusicService
import com.evvirex.apps.best.music.playermusic.ui.service.RecorderService
import com.evvirex.apps.best.music.playermusic.ui.settings.activity.SettingsActivity
import com.evvirex.apps.best.music.playermusic.util.AppHelper
import com.evvirex.apps.best.music.playermusic.util.DialogHelper
import com.evvirex.apps.best.music.playermusic.util.FileUtils
import com.evvirex.apps.best.music.playermusic.util.MusicLibrary as MediaUtils
import java.io.File
import java.io.Serializable

class RecorderFragment : AdFragment(), View.OnClickListener, FileCallback {

    /**
     * Null until onCreateView, and every access uses a safe call, so bus events arriving without a
     * view change nothing on screen.
     */
    private var binding: AbstractPlayerBinding? = null
    private var serviceIntent: Intent? = null
    /**
     * Null is set by stopRecording and by a failure event, true right after a start request, and
     * afterwards whatever RecorderPlayPause reports.
     */
    private var isRecording: Boolean? = null
    /**
     * Last file reported by the service, handed to the rename dialog.
     */
    private var recordingFile: File? = null
    /**
     * Null when the host does not implement ToggleCallback. It gets true while a session is on
     * screen and false on reset and destroy.
     */
    private var recordingController: ToggleCallback? = null
    /**
     * Passed to the recordings list and rescanned after a save.
     */
    private var recordingsDir: File? = null


    /**
     * Unregistering pairs with the register call in onCreate, so events stop reaching this
     * instance once it is destroyed.
     */
    override fun onDestroy() {
        recordingController?.onToggled(false)
        eventBus.unregister(this)
        super.onDestroy()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host keeps the screen on while a recording session is shown.
        recordingController = context as? ToggleCallback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        eventBus.register(this)
        // If no helper is obtained, onCreate returns early and permissionHelper keeps its previous
        // value.
        permissionHelper = getOrCreatePermissionHelper() ?: return
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_recorder, container, false)
        setupViews()
        // Created once and reused, and each command just swaps its action before starting the
        // service.
        serviceIntent = Intent(context, RecorderService::class.java)
        //  Check if recording is already in progress
        if (PlayerState.enabled != null) {
            // A non-null PlayerState.enabled means a session outlived the previous view: false
            // restores the paused look, true the recording look.
            binding?.playing = true
            recordingController?.onToggled(true)
            if (PlayerState.enabled == false) {
                isRecording = false
                pauseRecordingUi()
                binding?.titleText?.text = PlayerState.lastQuery
                binding?.listLabel?.text = getString(R.string.paused)
                // Stored values are appended in order as Doubles, so the graph shows the levels
                // from before the pause.
                PlayerState.durations.forEach { binding?.pitchView?.add(it.toDouble()) }
            } else {
                startRecordingUi()
                isRecording = true
            }
        }
        // The getPermissionHelper callback shows the ad view and getEventBus hides it.
        // notifyChange refreshes the bound layout.
        loadNativeAd(binding?.adView, object : SelectionModeListener {
            override fun getPermissionHelper() {
                binding?.adView?.visibility = View.VISIBLE
                binding?.notifyChange()
            }

            override fun getEventBus() {
                binding?.adView?.visibility = View.GONE
                binding?.notifyChange()
            }
        })
        return binding?.root
    }

    private fun setupViews() {
        recordingsDir = FileUtils.getOrCreateDirectory("DefaultMusicPlayer/Files/Recorder")
        binding?.clickListener = this
        // Same text resetTimer writes.
        binding?.titleText?.text = "00:00:00"
        binding?.recording = false
        binding?.playing = false
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.rec_outer -> requestRecordPermission()
            R.id.stop_outer -> stopRecording()
            R.id.list_outer -> openFileList()
            R.id.setting -> openSettings()
        }
    }

    private fun openSettings() {
        val intent = Intent(context, SettingsActivity::class.java)
        context?.startActivity(intent)
    }

    private fun openFileList() {
        // Opens only when playing is false. A null binding also blocks it, since null == false is
        // false.
        if (binding?.playing == false) {
            val fragment = RecordingListFragment()
            val args = Bundle()
            // File implements Serializable, and the list fragment receives the directory under the
            // key "Files".
            args.putSerializable("Files", recordingsDir as Serializable?)
            fragment.arguments = args
            addFragment(fragment, fragmentManager)
        }
    }

    @Subscribe
    fun onPermissionResult(event: OnPermissionCheckResult) {
        // Only results for the code 100 used by requestRecordPermission are handled.
        if (event.caller == 100) {
            if (event.permissionStatus) {
                // With isRecording null, the start sequence runs and isRecording becomes true.
                // With true or false, ACTION_RESUME_PAUSE is sent, and the service's
                // RecorderPlayPause reply sets the new value.
                when (isRecording) {
                    null -> {
                        // Music is paused before INIT and START_RECORDING are sent.
                        pauseMusicPlayer()
                        resetTimer()
                        sendInitAction()
                        startRecordingService()
                        // Set before the service confirms, and a RecorderFailed event puts it back
                        // to null.
                        isRecording = true
                    }
                    true -> {
                        serviceIntent?.action = "ACTION_RESUME_PAUSE"
                        AppHelper.startServiceSafely(serviceIntent, context)
                    }
                    else -> {
                        serviceIntent?.action = "ACTION_RESUME_PAUSE"
                        AppHelper.startServiceSafely(serviceIntent, context)
                    }
                }
            } else {
                val dialogTitle = getString(R.string.permission_title)
                val dialogMessage = getString(R.string.recorder_permission)
                DialogHelper.showTwoButtonDialog(context, dialogTitle, dialogMessage,
                        getString(R.string.okay), getString(R.string.cancel), object : DialogHelper.TwoButtonCallback {
                    override fun onPositive() {
                        val activity = activity
                        // After a denial, a false rationale flag is treated as a permanent
                        // refusal, so the user goes to the app's details page. A null activity
                        // falls back to asking again.
                        if (activity != null && !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO)) {
                            openAppSettings()
                        } else {
                            requestRecordPermission()
                        }
                    }

                    override fun onNegative() {}
                })
            }
        }
    }

    private fun openAppSettings() {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        // The package URI opens this app's detail page. The flags open it in a new task, kept out
        // of recents and history.
        intent.data = Uri.parse("package:" + context?.packageName)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        startActivity(intent)
    }

    private fun sendInitAction() {
        serviceIntent?.action = "INIT"
        AppHelper.startServiceSafely(serviceIntent, context)
    }

    private fun pauseMusicPlayer() {
        // The pause intent is sent only while music plays.
        if (MusicLibrary.isPlaying) {
            val pauseIntent = Intent(context, MusicService::class.java)
            pauseIntent.action = "ACTION_PAUSE"
            AppHelper.startServiceSafely(pauseIntent, context)
        }
    }

    private fun startRecordingService() {
        serviceIntent?.action = "START_RECORDING"
        AppHelper.startServiceSafely(serviceIntent, context)
    }

    /**
     * Runs on RecorderPlay. Unlike startRecordingUi, it also sets playing and turns the host's
     * flag on.
     */
    private fun showRecordingState() {
        binding?.recording = true
        binding?.playing = true
        recordingController?.onToggled(true)
        binding?.listLabel?.text = getString(R.string.recording)
        val animation = AnimationUtils.loadAnimation(context, R.anim.zoom_in)
        binding?.playlistContainer?.startAnimation(animation)
    }

    private fun requestRecordPermission() {
        permissionHelper?.permissionCheck(arrayOf(Manifest.permission.RECORD_AUDIO), 100)
    }

    /**
     * Changes only the view; callers keep isRecording.
     */
    private fun startRecordingUi() {
        binding?.pitchView?.record()
        binding?.listLabel?.text = getString(R.string.recording)
        binding?.recording = true
        val anim = AnimationUtils.loadAnimation(context, R.anim.zoom_in)
        binding?.playlistContainer?.startAnimation(anim)
    }

    private fun pauseRecordingUi() {
        binding?.pitchView?.stop()
        binding?.listLabel?.text = getString(R.string.paused)
        binding?.recording = false
        val anim = AnimationUtils.loadAnimation(context, R.anim.zoom_out)
        binding?.playlistContainer?.startAnimation(anim)
    }

    private fun stopRecording() {
        // Without a session nothing is sent. The recording and playing flags stay until a file
        // callback runs resetRecorderUi.
        if (isRecording != null) {
            binding?.pitchView?.stop()
            binding?.pitchView?.clear()
            serviceIntent?.action = "STOP"
            AppHelper.startServiceSafely(serviceIntent, context)
            // Null here lets the next record tap start a new session.
            isRecording = null
        }
    }

    @Subscribe
    fun recorderStop(event: RecorderStop) {

    }

    /**
     * The source is renamed to fileName. A null source or rename result skips the delayed song
     * display. Both the directory and the new path are scanned, using an empty string for a
     * missing one.
     */
    override fun onFileSaved(fileName: String, source: File?) {
        binding?.pitchView?.clear()
        val file = if (source != null) FileUtils.renameFile(source, fileName) else null
        if (file != null) {
            context?.let { MediaUtils.showSongDelayed(file.absolutePath, it) }
        }
        context?.let {
            FileUtils.scanFiles(it.applicationContext, arrayOf(recordingsDir?.absolutePath
                    ?: "", file?.absolutePath ?: ""), null, null)
        }
        resetRecorderUi()
        binding?.stopContainer?.visibility = View.VISIBLE
    }

    // Discards the recording and lowers the stored recording count
    override fun onFileReady(f: File?) {
        if (f != null) {
            FileUtils.deleteFile(f)
        }
        // The count falls back to 0 without a context. It is written back decremented only when a
        // context exists, so a stored 3 becomes 2 and an unset count becomes -1.
        var count = context?.let { PrefsHelper.getInt("recorder_count", 0, it) } ?: 0
        context?.let {
            // Scanning the deleted path lets the media index drop it.
            FileUtils.scanFiles(it.applicationContext, arrayOf(f?.path ?: ""), null, null)
        }
        context?.let {
            count--
            PrefsHelper.putInt("recorder_count", count, it)
        }
        resetRecorderUi()
    }

    @Subscribe
    fun recorderPlay(event: RecorderPlay) {
        showRecordingState()
    }

    @Subscribe
    fun recorderDB(event: RecorderDB) {
        // Each level event appends its value and calls record so the graph keeps drawing.
        var view = binding?.pitchView
        if (view != null) {
            view.add(event.db)
            view.record()
        }
    }


    @Subscribe
    fun recorderChronometer(event: RecorderProgress) {
        // The time arrives already formatted and is shown as is.
        binding?.titleText?.text = event.time
    }

    @Subscribe
    fun recorderPlayPause(event: RecorderPlayPause) {
        // Only false pauses the view; true and null both show the recording look.
        isRecording = event.isRecording
        if (isRecording == false) {
            pauseRecordingUi()
        } else {
            startRecordingUi()
        }
    }

    @Subscribe
    fun recorderFile(event: RecorderFile) {
        this.recordingFile = event.file
        val fragment = RenameFileDialogFragment()
        fragment.setListener(this)
        // The current name is offered with the "amr" type, and the dialog calls back through
        // onFileSaved or onFileReady.
        fragment.setNameAndType(recordingFile?.name ?: "", "amr")
        fragment.setFile(recordingFile)
        fragment.setTitle(getString(R.string.rename_recording))
        fragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialog)
        fragment.show(activity?.supportFragmentManager, RenameFileDialogFragment::class.java.name)
        // DESTROY goes to the service once the file is handed to the dialog.
        serviceIntent?.action = "DESTROY"
        AppHelper.startServiceSafely(serviceIntent, context)
    }

    private fun resetRecorderUi() {
        // The zoom_out plays only when recording is shown, mirroring the zoom_in played at start.
        if (binding?.recording == true) {
            val anim = AnimationUtils.loadAnimation(context, R.anim.zoom_out)
            binding?.playlistContainer?.startAnimation(anim)
        }
        resetTimer()
        binding?.recording = false
        binding?.playing = false
        recordingController?.onToggled(false)
    }

    private fun resetTimer() {
        binding?.titleText?.text = "00:00:00"
    }

    @Subscribe
    fun recordingFailed(event: RecorderFailed) {
        // The snackbar and the session reset happen only when failed is true. The binding flags
        // stay as they were.
        if (event.failed) {
            binding?.root?.let {
                Snackbar.make(it, getString(R.string.recording_error), Snackbar.LENGTH_LONG).show()
            }
            isRecording = null
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Keep
    companion object {
        /**
         * The simple class name, "RecorderFragment".
         */
        val TAG: String = RecorderFragment::class.java.simpleName

        fun newInstance(): RecorderFragment {
            return RecorderFragment()
        }
    }

}
