/*
 * Shows a non-cancelable progress dialog that rebuilds the song library from the device and then
 * passes audio file paths to the media scanner one at a time, showing a percentage as it goes.
 * Once the view exists, startScan checks storage permissions, clears the stored songs and starts
 * the device import. ScanStartListener then reloads MusicLibrary, collects the paths and starts
 * scanFile at index 0. Each scan callback moves to the UI thread, updates progress and scans the
 * next index. After the last path, the dialog shows 100% and dismisses itself; without permissions
 * it dismisses at once.
 */
package com.evvirex.apps.best.music.playermusic.ui.common.dialogs

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import com.evvirex.apps.best.music.playermusic.R
import com.evvirex.apps.best.music.playermusic.data.JayaveluDatabase
import com.evvirex.apps.best.music.playermusic.data.MusicRepository
import com.evvirex.apps.best.music.playermusic.data.db.MusicRepository as DbHelper
import com.evvirex.apps.best.music.playermusic.data.db.LocalMusicRepository
import com.evvirex.apps.best.music.playermusic.data.db.entity.Song
import com.evvirex.apps.best.music.playermusic.databinding.ProgressBaseBinding as DialogScanMediaBinding
import com.evvirex.apps.best.music.playermusic.ui.common.store.MusicLibrary
import com.evvirex.apps.best.music.playermusic.util.AppHelper
import com.evvirex.apps.best.music.playermusic.util.MusicLibrary as AudioUtils
import com.evvirex.apps.best.music.playermusic.util.FileUtils
import com.evvirex.apps.best.music.playermusic.util.UiHelper2 as ToastUtils

/**
 * Scanning Dialog Class
 *
 */
class ScanMediaDialog : DialogFragment() {
    /**
     * Built in startScan; ScanStartListener reads it through its dialog reference, so startScan
     * must run before the import callback fires.
     */
    private lateinit var dataManager: MusicRepository
    private lateinit var binding: DialogScanMediaBinding

    /**
     * Replaced in ScanStartListener before scanning starts; scanFile reads it by index, and an
     * empty list goes straight to the completion branch.
     */
    private var paths: ArrayList<String> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_scan_media, container, false)
        // set custom view
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // starts scanning of media files
        startScan()
    }

    /**
     * Scans for audio files
     */
    private fun startScan() {
        // With no context, as when detached, no scan starts and the dialog is left open.
        val c = context
        if (c != null) {
            val repository = context?.let { LocalMusicRepository(JayaveluDatabase.getInstance(it), it) }
            // The repository goes in as the second constructor argument; the other two are passed
            // as null.
            dataManager = MusicRepository(null, repository, null)

            // Importing runs only when both the read and the write storage permissions are
            // granted.
            if (AppHelper.hasAllPermissions(c, arrayListOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE))) {
                // Stored songs are deleted before the import starts, so the library is filled
                // again by the import.
                dataManager.deleteAllSongs()
                dataManager.importDeviceSongs(ScanStartListener(c, this))
            } else {
                // Dismissal is posted to the looper of the current thread instead of being called
                // directly, so it runs after onViewCreated has returned.
                Handler().post(object : Runnable {
                    override fun run() {
                        closeDialog()
                    }
                })
            }
        }
    }

    /**
     * Chains the steps. After importDeviceSongs, playlists load, MusicLibrary.songs is refilled, and the
     * per-file scan starts at index 0.
     */
    private class ScanStartListener(private val context: Context, private val dialog: ScanMediaDialog) : DbHelper.DoneCallback {
        override fun onDone() {
            dialog.dataManager.fetchLibrarySongs(object : DbHelper.SongsCallback {
                override fun onSongs(songs: List<Song>?) {
                    MusicLibrary.songs.clear()
                    songs?.let { MusicLibrary.songs.addAll(it) }
                    MusicLibrary.loadAll(context)
                    // These paths, not the repository songs, decide how many scan steps run and
                    // the progress scale.
                    dialog.paths = AudioUtils.getLongTrackPaths(context, null)
                    // Progress is reset so a reused layout does not show old values before the
                    // first file completes.
                    dialog.binding.messageView.text = "0%"
                    dialog.binding.progressBar.progress = 0
                    dialog.scanFile(0)
                }
            })
        }
    }

    @SuppressLint("SetTextI18n")
    private fun scanFile(index: Int) {
        val c = context
        if (c != null) {
            // True once index passes the last path; with no paths, index 0 is greater than -1, so
            // this branch runs at once.
            if (index > paths.size - 1) {
                val activity = activity
                // Moved to the UI thread because scanFile may be reached from the repository
                // callback as well as from the scan chain.
                activity?.runOnUiThread(object : Runnable {
                    override fun run() {
                        binding.progressBar.progress = 100
                        binding.messageView.text = "100%"
                        // The 750 ms delay keeps 100% visible for a moment before the dialog
                        // closes.
                        Handler().postDelayed(object : Runnable {
                            override fun run() {
                                closeDialog()
                            }
                        }, 750)
                    }
                })
                ToastUtils.showToast(c, getString(R.string.alert_media_scan_success), true)
            } else {
                // Only one path is passed per call, and the next call starts from its completion
                // callback, so the scans run one after another.
                FileUtils.scanFiles(c.applicationContext,
                        arrayOf(paths[index]), arrayOf("audio/*"),
                        object : MediaScannerConnection.OnScanCompletedListener {
                            // MediaScannerConnection calls this off the main thread, which is why
                            // the view updates are posted with runOnUiThread.
                            override fun onScanCompleted(path: String?, uri: Uri?) {
                                val activity = activity
                                activity?.runOnUiThread(object : Runnable {
                                    override fun run() {
                                        // Counts the file just finished as not yet done: with 4
                                        // paths, finishing index 0 shows 0% and index 3 shows 75%,
                                        // then scanFile(4) sets 100%.
                                        val progress = (index.toFloat() / paths.size * 100.0f).toInt()
                                        binding.messageView.text = progress.toString() + "%"
                                        binding.progressBar.progress = progress
                                        // If the fragment has lost its activity, runOnUiThread is
                                        // never reached and the chain stops here.
                                        scanFile(index + 1)
                                    }
                                })
                            }
                        })
            }
        }
    }

    /**
     * Null-safe, so it does nothing when the fragment has no Dialog.
     */
    private fun closeDialog() {
        this.dialog?.dismiss()
    }

    /**
     * Runs on every resume and sets a 0.3 dim, full width, content height, centred position and no
     * cancel, so back presses and outside taps cannot interrupt the scan.
     */
    override fun onResume() {
        super.onResume()

        val params = dialog?.window?.attributes
        params?.dimAmount = 0.3f
        // Assigning flags replaces any flags already in params with FLAG_DIM_BEHIND alone.
        params?.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        dialog?.window?.setGravity(Gravity.CENTER)
        dialog?.setCancelable(false)
        dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        dialog?.window?.setAttributes(params as WindowManager.LayoutParams)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = super.onCreateDialog(savedInstanceState)
        // The title feature has to be requested here, before DialogFragment sets the dialog's
        // content view.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
