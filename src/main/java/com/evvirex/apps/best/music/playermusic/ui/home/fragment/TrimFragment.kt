/*
 * A fragment that opens the trim and join screens and mirrors a TrimAndJoinService task in a
 * bottom bar. It registers on the event bus in onCreate and unregisters in onDestroy. Between
 * those calls, the @Subscribe handlers update the bar when tasks start, progress, complete or
 * cancel. When the view is rebuilt, refreshTrimState restores the bar from SyncState.scanning and
 * SyncState.paused. Clicks start a new screen only while scanning is false. Cancel sends an action
 * string to the service. A native ad is shown or hidden through listener callbacks.
 */
package com.evvirex.apps.best.music.playermusic.ui.home.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.databinding.DataBindingUtil
import com.squareup.otto.Subscribe
import com.google.android.material.snackbar.Snackbar
import com.evvirex.apps.best.music.playermusic.R
import com.evvirex.apps.best.music.playermusic.databinding.FileInfoBaseBinding
import com.evvirex.apps.best.music.playermusic.ui.ads.AdFragment
import com.evvirex.apps.best.music.playermusic.ui.common.listeners.SelectionModeListener
import com.evvirex.apps.best.music.playermusic.ui.common.store.SyncState
import com.evvirex.apps.best.music.playermusic.ui.events.TaskCanceled
import com.evvirex.apps.best.music.playermusic.ui.events.TaskCompleted
import com.evvirex.apps.best.music.playermusic.ui.events.TaskProgressUpdate
import com.evvirex.apps.best.music.playermusic.ui.events.TaskStarted
import com.evvirex.apps.best.music.playermusic.ui.service.TrimAndJoinService
import com.evvirex.apps.best.music.playermusic.ui.settings.activity.SettingsActivity
import com.evvirex.apps.best.music.playermusic.ui.trim.AudioListFragment
import com.evvirex.apps.best.music.playermusic.ui.trim.AudioPickerFragment
import com.evvirex.apps.best.music.playermusic.util.AppHelper
import com.evvirex.apps.best.music.playermusic.util.DialogHelper

class TrimFragment : AdFragment(), View.OnClickListener {

    /**
     * Null before onCreateView; handlers use safe calls, so events arriving without a view change
     * nothing.
     */
    private var binding: FileInfoBaseBinding? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy so the bus never holds this fragment after it is
        // destroyed.
        eventBus.register(this)
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_trim, container, false)
        binding?.expanded = false
        binding?.clickListener = this
        // Hidden by default; refreshTrimState shows it only when SyncState records a task.
        binding?.bottomBar?.visibility = View.GONE
        refreshTrimState()
        // getPermissionHelper shows adView and getEventBus hides it; notifyChange refreshes the
        // bound expressions afterwards.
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

    // Shows the bottom bar again when a trim task already exists
    private fun refreshTrimState() {
        if (SyncState.scanning) {
            binding?.bottomBar?.visibility = View.VISIBLE
            // Both expanded and the label follow paused: true shows the progress text, false shows
            // the completed text.
            binding?.expanded = SyncState.paused
            binding?.nameText?.text = getString(
                when (SyncState.paused) {
                    true -> R.string.audio_trim_progress
                    else -> R.string.audio_trim_completed
                })
        }
    }

    override fun onDestroy() {
        eventBus.unregister(this)
        super.onDestroy()
    }


    override fun onClick(view: View?) {

        // A new trim or join can only start when no task exists
        when (view?.id) {

            // While scanning is true, a new task is refused and a snackbar is shown instead.
            R.id.rlTrim -> when (SyncState.scanning) {
                false -> openOptions()
                true -> showJoinError()
            }
            R.id.rlFileCol -> when (SyncState.scanning) {
                false -> openFolderBrowser()
                true -> showJoinError()
            }
            R.id.cancel -> cancelTrim()
            R.id.setting -> openSettings()
        }
    }

    private fun openSettings() {
        val intent = Intent(context, SettingsActivity::class.java)
        context?.startActivity(intent)
    }

    private fun openFolderBrowser() {
        addFragment(AudioPickerFragment(), fragmentManager)
    }

    private fun cancelTrim() {
        // With paused false, the bar is hidden and only REMOVE_NOTIFICATION is sent, with no
        // prompt.
        if (SyncState.paused.not()) {
            binding?.bottomBar?.visibility = View.GONE
            startTrimService("REMOVE_NOTIFICATION")
        } else {
            // A running task is only destroyed after confirmation
            DialogHelper.showTwoButtonDialog(context, getString(R.string.confirm),
                getString(R.string.task_cancel_msg),
                getString(R.string.yes), getString(R.string.no),
                object : DialogHelper.TwoButtonCallback {
                    override fun onPositive() {
                        startTrimService("DESTROY")
                        // The bar is hidden at once rather than waiting for a TaskCanceled event.
                        binding?.bottomBar?.visibility = View.GONE
                    }

                    // Choosing no leaves the task and the bar as they are.
                    override fun onNegative() {

                    }
                })
        }
    }

    /**
     * The action string is the only data the intent carries to the service.
     */
    private fun startTrimService(action: String) {
        val intent = Intent(context, TrimAndJoinService::class.java)
        intent.action = action
        AppHelper.startServiceSafely(intent, context)
    }


    private fun showJoinError() {
        binding?.root?.let { view ->
            Snackbar.make(view, getString(R.string.trim_join_error), Snackbar.LENGTH_LONG).show()
        }
    }

    private fun openOptions() = addFragment(AudioListFragment(), fragmentManager)

    @Keep
    companion object {

        // Holds the simple class name, "TrimFragment".
        val TAG: String = TrimFragment::class.java.simpleName

        fun newInstance() = TrimFragment()
    }

    @Subscribe
    fun taskCompleted(event: TaskCompleted) {
        // The bar is collapsed but stays visible, so the completed text remains shown.
        binding?.expanded = false
        binding?.nameText?.text = getString(R.string.audio_trim_completed)
    }

    @Subscribe
    fun taskStarted(event: TaskStarted) {
        binding?.bottomBar?.visibility = View.VISIBLE
        binding?.expanded = true
        binding?.nameText?.text = getString(R.string.audio_trim_progress)
        // The percentage starts at 0 until the first progress event arrives.
        binding?.sizeText?.text = getString(R.string.complete_percent, 0)
    }

    @Subscribe
    fun taskProgressUpdate(event: TaskProgressUpdate) {
        // The same event.progress value drives both the bar and the percentage text; its range is
        // not checked here.
        binding?.progressBar?.progress = event.progress
        binding?.sizeText?.text = getString(R.string.complete_percent, event.progress)
    }

    @Subscribe
    fun taskCanceled(event: TaskCanceled) {
        // Only visibility changes; expanded and the texts keep their last values for the next
        // task.
        binding?.bottomBar?.visibility = View.GONE
    }
}
