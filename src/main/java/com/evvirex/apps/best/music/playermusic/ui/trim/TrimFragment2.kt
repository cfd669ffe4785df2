/*
 * Lets the user trim a song's audio file. The song comes from the fragment arguments and is
 * decoded into a SoundFile on a background thread. The fragment then shows a waveform with two
 * draggable markers and two mm:ss text fields, and can play a preview of the selection through an
 * AudioPlayer. Saving asks for a file name and hands the selection in seconds to
 * TrimAndJoinService. All positions are kept in waveform pixels and converted through
 * WaveformView. A 100 ms Handler timer copies them into the text fields, and every waveform redraw
 * calls updateDisplayState again, which animates scrolling.
 */
package com.evvirex.apps.best.music.playermusic.ui.trim

import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import com.evvirex.apps.best.music.playermusic.R
import com.evvirex.apps.best.music.playermusic.data.db.entity.Song
import com.evvirex.apps.best.music.playermusic.databinding.AudioEditorBinding
import com.evvirex.apps.best.music.playermusic.ui.ads.AdFragment
import com.evvirex.apps.best.music.playermusic.ui.common.store.MusicLibrary as PlayerController
import com.evvirex.apps.best.music.playermusic.ui.custom.MarkerView
import com.evvirex.apps.best.music.playermusic.ui.custom.WaveformView
import com.evvirex.apps.best.music.playermusic.ui.custom.soundfile.SoundFile
import com.evvirex.apps.best.music.playermusic.ui.home.listener.FileCallback
import com.evvirex.apps.best.music.playermusic.ui.home.fragment.RenameFileDialogFragment
import com.evvirex.apps.best.music.playermusic.ui.service.MusicService
import com.evvirex.apps.best.music.playermusic.ui.service.TrimAndJoinService
import com.evvirex.apps.best.music.playermusic.util.AppHelper
import com.evvirex.apps.best.music.playermusic.util.DialogHelper
import com.evvirex.apps.best.music.playermusic.util.DimensionUtils
import com.evvirex.apps.best.music.playermusic.util.FileUtils
import com.evvirex.apps.best.music.playermusic.util.MusicLibrary
import com.evvirex.apps.best.music.playermusic.util.TimeFormatter
import com.evvirex.apps.best.music.playermusic.util.UiHelper
import com.evvirex.apps.best.music.playermusic.util.getFilenameExtension
import com.evvirex.apps.best.music.playermusic.util.getFilenameFromPath
import java.io.File
import java.util.Date

/**
 * Acts as its own click, marker and waveform listener, so one set of position fields is shared by
 * touch input, key input, typed times and playback. Many callbacks both change these fields and
 * call updateDisplayState, which moves the markers on screen.
 */
class TrimFragment2 : AdFragment(), View.OnClickListener, MarkerView.MarkerListener,
    WaveformView.WaveformListener {
    private var binding: AudioEditorBinding? = null
    /**
     * Selection start in waveform pixels. It drives the layout of the view bound as endMarker and
     * is sent to the waveform as its first parameter.
     */
    private var mStartPos = 0
    /**
     * Selection end in waveform pixels. It drives the layout of the view bound as startMarker.
     */
    private var mEndPos = 0
    private var mTouchDragging: Boolean = false
    private var mSoundFile: SoundFile? = null
    private var song: Song? = null
    /**
     * Largest pixel position of the loaded waveform. It stays 0 until loading finishes, so until
     * then clampToRange maps every value to 0.
     */
    private var mMaxPos: Int = 0
    private var mIsPlaying: Boolean = false
    private var mPlayer: AudioPlayer? = null
    /**
     * X coordinate where the current waveform or marker drag began. Move callbacks measure their
     * delta from it.
     */
    private var mTouchStart: Float = 0.toFloat()
    private var mTouchInitialOffset: Int = 0
    private var startMarkerPosition: Int = 0
    private var endMarkerPosition: Int = 0
    private var mTouchDownTime: Long = 0
    private var outputFile: File? = null
    /**
     * Current horizontal scroll of the waveform in pixels. updateDisplayState moves it step by
     * step toward mOffsetGoal, or by fling velocity.
     */
    private var mOffset: Int = 0
    /**
     * Scroll target set by setOffset. It is clamped so that the centre of the view stays within
     * 0..mMaxPos.
     */
    private var mOffsetGoal: Int = 0
    private var mWidth: Int = 0
    /**
     * Fling speed in pixels. updateDisplayState reduces it by 80 each call until it reaches 0.
     */
    private var mFlingVelocity: Int = 0
    /**
     * Playback window in milliseconds, set by start. The player pauses once it reaches
     * mPlayEndMsec, and seeks are kept inside this window.
     */
    private var mPlayStartMsec: Int = 0
    private var mPlayEndMsec: Int = 0
    /**
     * Created on the main thread in setupFragments. The loading thread posts its results through
     * it, so it must exist before loadSoundFileAsync runs.
     */
    private var mHandler: Handler? = null
    private var mStartVisible: Boolean = false
    private var mEndVisible: Boolean = false
    private var mKeyDown: Boolean = false
    private var mStartPosAtDown: Int = 0
    private var mEndPosAtDown: Int = 0
    private var loadingThread: Thread? = null
    private var mLoadingLastUpdateTime: Long = 0
    @Volatile
    private var mLoadingKeepGoing: Boolean = false
    private var mLoadingDialog: AlertDialog? = null
    /**
     * Last positions written into the text fields. They start at -1 so the first timer tick always
     * fills both fields.
     */
    private var mLastDisplayedStartPos: Int = 0
    private var mLastDisplayedEndPos: Int = 0



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_trim_song,
            container,
            false
        )
        // Resets state explicitly because the fragment instance may outlive a previous view.
        mPlayer = null
        mIsPlaying = false
        loadingThread = null
        mSoundFile = null
        mKeyDown = false
        mMaxPos = 0
        mLastDisplayedStartPos = -1
        mLastDisplayedEndPos = -1

        binding?.clickListener = this

        // Hides the soft keyboard when the screen opens so the time fields do not grab input
        // immediately.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)

        // Loads the song before setupFragments, because the loader thread reads song.path.
        loadSongArgument()
        setupFragments()

        binding?.startTime?.setText(getString(R.string.song_time))
        binding?.startTime?.setSelection(binding?.startTime?.text?.length ?: 0)

        // Pauses playback in MusicService so it does not play over the trim preview.
        pauseMusicService()

        // The watchers are attached after a one-second delay, so the setText calls during setup do
        // not trigger validation and toasts.
        Handler().postDelayed({
            binding?.startTime?.addTextChangedListener(textWatcher)
            binding?.endTime?.addTextChangedListener(textWatcher)
        }, 1000)



        return binding?.root
    }

    private fun pauseMusicService() {
        // Sends ACTION_PAUSE to MusicService, and only when the shared library reports that
        // something is playing.
        if (PlayerController.isPlaying) {
            val intentServiceList = Intent(context, MusicService::class.java)
            intentServiceList.action = "ACTION_PAUSE"
            AppHelper.startServiceSafely(intentServiceList, context)

        }
    }

    /**
     * Both time fields share this watcher. It finds the edited field by comparing text hash codes;
     * any edit that does not match startTime is treated as endTime.
     */
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}


        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            if (binding?.startTime?.text?.hashCode() == s?.hashCode()) {
                validateEditText(binding?.startTime, true)
            } else {
                validateEditText(binding?.endTime, false)
            }


        }
    }

    /**
     * Handles the GO action from either field by applying the typed time. It then switches the
     * field's action to DONE and returns false so the default editor handling still runs.
     */
    private val mEditorActionListener = TextView.OnEditorActionListener { view, actionId, _ ->
        if (actionId == EditorInfo.IME_ACTION_GO) {
            if (binding?.startTime?.text?.hashCode() == view?.text?.hashCode()) {
                updateSelectionFromEditText(true)
            } else {
                updateSelectionFromEditText(false)
            }
        }
        view?.imeOptions = EditorInfo.IME_ACTION_DONE
        false
    }

    /**
     * Applies a typed time only once the field holds exactly five characters in mm:ss form
     * (minutes and seconds 00–59), for example "01:30". A five-character text that does not match
     * shows the invalid toast. Shorter or longer text is ignored while the user is still typing.
     */
    private fun validateEditText(appCompatEditText: AppCompatEditText?, onStartTime: Boolean) {
        val text = appCompatEditText?.text?.toString() ?: ""
        var timeMatched = true
        if (text.isNotEmpty() && text.length == 5) {
            if (UiHelper.matchesPattern("^[0-5][0-9]:[0-5][0-9]$", text)) {
                updateSelectionFromEditText(onStartTime)
            } else {
                timeMatched = false
            }
        }
        if (!timeMatched) {
            showInvalidSelectionToast()
        }
        appCompatEditText?.imeOptions = EditorInfo.IME_ACTION_DONE
    }

    /**
     * Converts the typed time of the start field (true) or end field (false) into pixels and
     * stores it. If the result would make end fall before start, go past mMaxPos, or the text is
     * not mm:ss, it shows a toast, restores the old position and returns false. onClick relies on
     * this result before saving.
     */
    private fun updateSelectionFromEditText(editText: Boolean): Boolean {
        if (editText) {
            val previousPos = mStartPos
            // The current play window in milliseconds is passed to TimeFormatter.parseDuration
            // together with the text. A missing waveform yields 0.
            mStartPos = binding?.waveform?.secondsToPixels(
                TimeFormatter.parseDuration(
                    binding?.startTime?.text?.toString() ?: "", mPlayStartMsec.toDouble()
                )
            ) ?: 0

            if (mEndPos < mStartPos ||
                mStartPos > mMaxPos ||
                !isValidTime(binding?.startTime?.text?.toString() ?: "")) {

                showInvalidSelectionToast()
                mStartPos = previousPos


                return false
            }
            updateDisplayState()
            binding?.startTime?.setSelection(binding?.startTime?.text?.length ?: 0)
            return true

        } else {
            val previousPos = mEndPos
            mEndPos = binding?.waveform?.secondsToPixels(
                TimeFormatter.parseDuration(binding?.endTime?.text?.toString() ?: "", mPlayEndMsec
                    .toDouble())
            ) ?: 0

            if (mEndPos < mStartPos ||
                mEndPos > mMaxPos ||
                !isValidTime(binding?.endTime?.text?.toString() ?: "")
            ) {

                showInvalidSelectionToast()
                mEndPos = previousPos
                return false
            }
            updateDisplayState()
            binding?.endTime?.setSelection(binding?.endTime?.text?.length ?: 0)
            return true

        }

    }

    private fun isValidTime(text: String): Boolean {
        return UiHelper.matchesPattern("^[0-5][0-9]:[0-5][0-9]$", text)
    }

    private fun showInvalidSelectionToast(){
        Toast.makeText(
            context,
            getString(R.string.trim_invalid_selction),
            Toast.LENGTH_LONG
        ).show()
    }

    /**
     * Stops loading first and waits for the loader thread to finish, so it cannot post to the
     * handler or touch the player afterwards. It then removes the repeating timer and releases the
     * player.
     */
    override fun onDestroy() {

        mLoadingKeepGoing = false

        joinThread(loadingThread)
        loadingThread = null
        mHandler?.removeCallbacks(mTimerRunnable)


        if (mPlayer != null) {
            // Stops whenever a player instance exists, whether or not it is playing, and then
            // releases it.
            if (mPlayer?.player?.isPlaying == true || mPlayer?.player != null) {
                mPlayer?.player?.stop()
            }
            mPlayer?.release()
            mPlayer = null
        }

        super.onDestroy()
    }

    /**
     * Blocks the calling thread until the given thread ends. An interrupt while waiting is
     * swallowed, and a null or finished thread returns at once.
     */
    private fun joinThread(thread: Thread?) {
        if (thread != null && thread.isAlive) {
            try {
                thread.join()
            } catch (e: InterruptedException) {
            }

        }
    }

    /**
     * Creates the handler, starts the 100 ms display timer and begins loading the sound file. It
     * also removes any AudioPickerFragment still held by the fragment manager.
     */
    private fun setupFragments() {
        mHandler = Handler()
        mHandler?.run { postDelayed(mTimerRunnable, 100) }
        loadSoundFileAsync()
        fragmentManager?.fragments?.run {
            forEach { fragment ->
                if (fragment is AudioPickerFragment) {
                    fragmentManager
                        ?.beginTransaction()
                        ?.remove(fragment)
                        ?.commitAllowingStateLoss()

                }
            }
        }

    }

    /**
     * Gives the decoded file to the waveform only once, and reads mMaxPos from it. It registers
     * this fragment as listener on both markers, sets the default selection and draws it. The
     * editor-action listeners are attached only now, after loading.
     */
    private fun initWaveformAndMarkers() {
        if (mSoundFile != null && binding?.waveform?.hasSoundFile() == false) {
            binding?.waveform?.setSoundFile(mSoundFile)
            binding?.waveform?.setListener(this)
            mMaxPos = binding?.waveform?.maxPos() ?: 0
        }

        binding?.endMarker?.setListener(this)
        binding?.endMarker?.setFocusable(true)
        binding?.endMarker?.setAlpha(1f)
        binding?.endMarker?.setFocusableInTouchMode(true)

        binding?.startMarker?.setListener(this)
        binding?.startMarker?.setFocusable(true)
        binding?.startMarker?.setAlpha(1f)
        binding?.startMarker?.setFocusableInTouchMode(true)


        updateWaveformParameters()
        updateDisplayState()
        binding?.startTime?.setOnEditorActionListener(mEditorActionListener)
        binding?.endTime?.setOnEditorActionListener(mEditorActionListener)
    }

    /**
     * Decodes song.path on a new thread. On success it builds the AudioPlayer and posts
     * resetAfterLoadState to the main thread.
     */
    private fun loadSoundFileAsync() {
        mLoadingLastUpdateTime = nowMillis()
        mLoadingKeepGoing = true
        // The listener's return value is mLoadingKeepGoing, which is how onDestroy signals the
        // loader to stop.
        val listener = SoundFile.ProgressListener { fractionComplete ->
            val now = nowMillis()
            if (now - mLoadingLastUpdateTime > 100) {
                mLoadingLastUpdateTime = now
            }
            mLoadingKeepGoing
        }

        mLoadingDialog = context?.let { UiHelper.showProgressDialog(it, getString(R.string.loading)) }

        loadingThread = object : Thread() {
            override fun run() {
                try {
                    // A null result means the format could not be decoded. The user gets an alert,
                    // and pressing OK leaves the screen.
                    mSoundFile = SoundFile.create(song?.path, listener)

                    if (mSoundFile == null) {

                        UiHelper.dismissDialog(mLoadingDialog)
                        // Dialogs must be shown on the main thread, so the alert is posted through
                        // mHandler.
                        val runnable = Runnable {
                            DialogHelper.showSingleButtonDialog(
                                context,
                                getString(R.string.alert),
                                getString(R.string.invalid_edit_format),
                                getString(R.string.okay),
                                object : DialogHelper.SingleButtonCallback {
                                    override fun onPositive() {
                                        fragmentManager?.popBackStackImmediate()
                                    }
                                }
                            )
                        }
                        mHandler?.post(runnable)
                        return
                    }

                    mPlayer = AudioPlayer()
                    mPlayer?.loadPath(song?.path ?: "")
                } catch (e: Exception) {
                    UiHelper.dismissDialog(mLoadingDialog)
                    mHandler?.post {
                        context?.let {
                            Toast.makeText(it, it.getString(R.string.invalid_edit_format), Toast.LENGTH_LONG).show()
                        }
                    }
                    return
                }
                UiHelper.dismissDialog(mLoadingDialog)
                // The waveform is initialised only if loading was not cancelled. A cancelled load
                // pops the back stack only while the fragment is still attached and visible and
                // its activity is finishing.
                if (mLoadingKeepGoing) {
                    val runnable = Runnable { resetAfterLoadState() }
                    mHandler?.post(runnable)

                } else if (activity?.isFinishing == true && fragmentManager != null && isVisible && context != null) {
                    fragmentManager?.popBackStackImmediate()
                }
            }
        }
        loadingThread?.start()
    }

    /**
     * Runs on the main thread after loading. It sets up the waveform and the default selection,
     * then resets the scroll and drag state. Finally it clamps the end so it never exceeds the
     * waveform length.
     */
    private fun resetAfterLoadState() {
        initWaveformAndMarkers()
        mMaxPos = binding?.waveform?.maxPos()?:0
        mLastDisplayedStartPos = -1
        mLastDisplayedEndPos = -1
        mTouchDragging = false
        mOffset = 0
        mOffsetGoal = 0
        mFlingVelocity = 0

        if (mEndPos > mMaxPos) {
            mEndPos = mMaxPos
        }
    }

    /**
     * Requires a Song under the "data" argument; the cast throws if it is missing or of another
     * type.
     */
    private fun loadSongArgument() {
        song = arguments?.getSerializable("data")as Song
        binding?.songTitle?.text = song?.title
    }


    /**
     * Reschedules itself every 100 ms until onDestroy removes it, so typed fields and marker moves
     * stay in sync.
     */
    private val mTimerRunnable: Runnable = object : Runnable {
        override fun run() {
            updateEditTexts()

            mHandler?.postDelayed(this, 100)
        }
    }

    /**
     * Writes a position into a field only while that field is not focused, so text the user is
     * typing is not overwritten. The position stays marked as pending and is written on a later
     * tick once the focus moves away.
     */
    private fun updateEditTexts() {
        if (mStartPos != mLastDisplayedStartPos) {  // Start time still needs to be updated
            if (binding?.startTime?.hasFocus() == false) {
                binding?.startTime?.setText(formatPixelTime(mStartPos))
                binding?.startTime?.setSelection(binding?.startTime?.text?.length ?: 0)
                mLastDisplayedStartPos = mStartPos
            }
        }
        if (mEndPos != mLastDisplayedEndPos) { // End time still needs to be updated
            if (binding?.endTime?.hasFocus() == false) {
                binding?.endTime?.setText(formatPixelTime(mEndPos))
                binding?.endTime?.setSelection(binding?.endTime?.text?.length ?: 0)
                mLastDisplayedEndPos = mEndPos
            }
        }
    }

    /**
     * Returns an empty string until the waveform is initialised, so no false times are shown
     * during loading.
     */
    private fun formatPixelTime(pixels: Int): String {
        var time = ""
        if (binding?.waveform?.isInitialized() == true) {
            time = formatSeconds(binding?.waveform?.pixelsToSeconds(pixels) ?: 0.0)
        }
        return time
    }

    private fun formatSeconds(time: Double): String {
        // Passes whole seconds, with the fraction dropped. For example, 12.9 s is formatted as 12
        // s.
        return TimeFormatter.formatDuration(time.toLong(),false)
    }

    @Synchronized
    private fun pause() {
        mPlayer?.run {
            if (player?.isPlaying == true) {
                player?.pause()
            }
        }
        binding?.waveform?.setPlayback(-1)
        mIsPlaying = false
        updatePlayButton()
    }

    @Synchronized
    private fun start(startPosition: Int) {
        if (mIsPlaying) {
            pause()


            return
        } else if ( mPlayer == null) {


            // Not initialized yet
            return
        }
        try {
            mPlayStartMsec =  binding?.waveform?.pixelsToMillisecs(startPosition)?:0
            // The end of playback depends on where the start point lies. Before the selection,
            // playback runs up to mStartPos. After it, playback runs to the end of the waveform.
            // Inside it, playback runs to mEndPos. For example, with a selection of 50..200 px,
            // starting at 30 px stops at the time for 50 px.
            if (startPosition < mStartPos) {
                mPlayEndMsec = binding?.waveform?.pixelsToMillisecs(mStartPos)?:0
            } else if (startPosition > mEndPos) {
                mPlayEndMsec = binding?.waveform?.pixelsToMillisecs(mMaxPos)?:0
            } else {
                mPlayEndMsec = binding?.waveform?.pixelsToMillisecs(mEndPos)?:0
            }
            // When the track completes, the preview pauses, so mIsPlaying and the button reset
            // even if the end time is never reached.
            mPlayer?.player?.setOnCompletionListener { pause() }
            mIsPlaying = true
            mPlayer?.seekTo(mPlayStartMsec)
            mPlayer?.player?.start()
            updateDisplayState()
            updatePlayButton()
        } catch (e: Exception) {
            mIsPlaying = false
            updatePlayButton()
        }
    }

    @Synchronized
    private fun updateDisplayState() {
        if (mIsPlaying) {
            val now =  mPlayer?.player?.currentPosition?:0
            val frames = binding?.waveform?.millisecsToPixels(now) ?: 0
            binding?.waveform?.setPlayback(frames)
            setOffset(frames - mWidth / 2)
            if (now >= mPlayEndMsec) {
                pause()
            }
        }

        if (!mTouchDragging) {
            var offsetDelta: Int

            // Fling step: each call moves the view by velocity/30 and reduces the speed by 80
            // toward 0. For example, a velocity of 1000 moves 33 px, then 920 moves 30 px. Hitting
            // either edge stops the fling.
            if (mFlingVelocity != 0) {
                offsetDelta = mFlingVelocity / 30

                if (mFlingVelocity > 80) {
                    mFlingVelocity -= 80
                } else if (mFlingVelocity < -80) {
                    mFlingVelocity += 80
                } else {
                    mFlingVelocity = 0
                }

                mOffset += offsetDelta

                if (mOffset + mWidth / 2 > mMaxPos) {
                    mOffset = mMaxPos - mWidth / 2
                    mFlingVelocity = 0
                }

                if (mOffset < 0) {
                    mOffset = 0
                    mFlingVelocity = 0
                }
                mOffsetGoal = mOffset
            } else {
                // Easing toward the goal: a gap of more than 10 px closes by a tenth per call, and
                // a smaller gap closes by 1 px. For example, a gap of 55 moves 5 px, and a gap of
                // 7 moves 1 px.
                offsetDelta = mOffsetGoal - mOffset


                if (offsetDelta > 10) {
                    offsetDelta /= 10
                } else if (offsetDelta > 0) {
                    offsetDelta = 1
                } else if (offsetDelta < -10) {
                    offsetDelta /= 10
                } else if (offsetDelta < 0) {
                    offsetDelta = -1
                } else {
                    offsetDelta = 0
                }

                mOffset += offsetDelta
            }
        }

        binding?.waveform?.run {
            setParameters(mStartPos, mEndPos, mOffset)
            invalidate()
        }

        // Screen x of the view bound as endMarker, taken from mStartPos. When it falls off the
        // left edge, the view is made transparent and pinned at x 0.
        var startX = mStartPos - mOffset - startMarkerPosition
        if (startX + (binding?.endMarker?.width ?: 0) >= 0) {
            if (!mStartVisible) {
                // Showing the marker again is posted to the handler rather than done during this
                // layout pass.
                mHandler?.postDelayed({
                    mStartVisible = true
                    binding?.endMarker?.setAlpha(1f)
                }, 0)
            }
        } else {
            if (mStartVisible) {
                binding?.endMarker?.setAlpha(0f)
                mStartVisible = false
            }
            startX = 0
        }

        // Screen x of the view bound as startMarker, taken from mEndPos minus that view's width.
        // It hides the same way off the left edge.
        var endX = mEndPos - mOffset - (binding?.startMarker?.width ?: 0) + endMarkerPosition
        if (endX + (binding?.startMarker?.width ?: 0) >= 0) {
            if (!mEndVisible) {

                mHandler?.postDelayed({
                    mEndVisible = true
                    binding?.startMarker?.setAlpha(1f)
                }, 0)
            }
        } else {
            if (mEndVisible) {
                binding?.startMarker?.setAlpha(0f)
                mEndVisible = false
            }
            endX = 0
        }

        var params: RelativeLayout.LayoutParams
        params = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
        // Places the marker just below the waveform. The negative right margin lets it extend past
        // the parent's edge.
        params.setMargins(
                startX,
                binding?.waveform?.height?:0,
                -(binding?.endMarker?.width ?: 0),
                0
        )
        binding?.endMarker?.layoutParams = params

        params = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
            )
        // This marker's left margin gets an extra 20 dp shift.
        params.setMargins(
                endX + DimensionUtils.dpToPx(20),
                binding?.waveform?.height?:0,
                -(binding?.startMarker?.width ?: 0),
                0
        )
        binding?.startMarker?.layoutParams = params
    }

    /**
     * These helpers centre the view on a selection edge. The scrollTo variants also redraw at
     * once, while the setOffset variants only set the target for later animation.
     */
    private fun scrollToStartMarker() {
        scrollTo(mStartPos - mWidth / 2)
    }

    private fun setOffsetToStartMarker() {
        setOffset(mStartPos - mWidth / 2)
    }

    private fun scrollToEndMarker() {
        scrollTo(mEndPos - mWidth / 2)
    }

    private fun setOffsetToEndMarker() {
        setOffset(mEndPos - mWidth / 2)
    }

    private fun scrollTo(offset: Int) {
        setOffset(offset)
        updateDisplayState()
    }

    /**
     * Ignored while a drag is in progress, so a running drag keeps control of the scroll. The goal
     * is clamped so the view's centre stays within 0..mMaxPos. The lower bound is checked last, so
     * it wins when the waveform is narrower than half the view.
     */
    private fun setOffset(offset: Int) {
        if (mTouchDragging) {
            return
        }
        mOffsetGoal = offset
        if (mOffsetGoal + mWidth / 2 > mMaxPos) {
            mOffsetGoal = mMaxPos - mWidth / 2
        }
        if (mOffsetGoal < 0) {
            mOffsetGoal = 0
        }
    }

    private fun updatePlayButton() {
        binding?.setExpanded(mIsPlaying)
    }

    /**
     * Default selection is 0 to 80 seconds, cut to mMaxPos when the audio is shorter. The check
     * for mMaxPos > 0 skips the clamp before any waveform length is known.
     */
    private fun updateWaveformParameters() {
        mStartPos = binding?.waveform?.secondsToPixels(0.0)?:0
        mEndPos = binding?.waveform?.secondsToPixels(80.0)?:0
        if (mMaxPos > 0 && mEndPos > mMaxPos) {
            mEndPos = mMaxPos
        }
        binding?.waveform?.setParameters(mStartPos, mEndPos, mOffset)
    }

    /**
     * Limits a pixel position to 0..mMaxPos. Every drag and key move uses it.
     */
    private fun clampToRange(value: Int): Int {
        if (value < 0) {
            return 0
        } else if (value > mMaxPos) {
            return mMaxPos
        } else {
            return value
        }
    }

    /**
     * Based on the monotonic nanoTime clock, so intervals are not affected by changes to the wall
     * clock.
     */
    private fun nowMillis(): Long {
        return System.nanoTime() / 1000000
    }

    // Save the sound file
    private fun saveTrimmedAudio() {
        // Space check in whole megabytes. Integer division rounds the file size down, so a 5.8 MB
        // file counts as 5 MB.
        val freeSpace = FileUtils.getFreeSpaceMb()
        val currentSoundFileSize = (mSoundFile?.getFileSizeBytes() ?: 0) / (1024 * 1024)
        if (freeSpace>currentSoundFileSize){
        // Proposed name is "<title>_Trimmed.<ext>" in the Trim folder.
        val title = String.format("%s_Trimmed", song?.title)
        val directory = FileUtils.getOrCreateDirectory("DefaultMusicPlayer/Files/Trim")
        outputFile =
            File(directory.absolutePath + "/" + title + "." + song?.path?.getFilenameExtension())

        var fileExists = false
        // A clash is found by comparing full paths with ".mp3" removed, ignoring case. On any
        // clash, the current time in milliseconds is added to the title to keep the name unique.
        for (fileMatch in directory.listFiles()) {
            if (fileMatch.absolutePath?.replace(".mp3", "", true) == outputFile?.absolutePath?.replace(".mp3", "", true)) {
                fileExists = true
            }

        }
        if (outputFile?.exists() == true || fileExists) {
            outputFile =
                File(directory.absolutePath + "/" + title + Date().time + "." + song?.path?.getFilenameExtension())

        }
        val renameFileDialogFragment = RenameFileDialogFragment()
        renameFileDialogFragment.setFile(outputFile)
        renameFileDialogFragment.setNameAndType(
            outputFile?.path?.getFilenameFromPath()?:"",
            mSoundFile?.getFiletype()?:""
        )
        renameFileDialogFragment.setListener(object : FileCallback {
            override fun onFileReady(file: File?) {

            }

            // After the user confirms a name, the file is renamed and the media scanner is told
            // about it both by broadcast and by scanning. Only then is the trim job started, so
            // outputFile already holds the final name.
            override fun onFileSaved(name: String, file: File?) {
                outputFile = file?.let { FileUtils.renameFile(it, name) }

                context?.sendBroadcast(
                    Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(outputFile)
                    )
                )
                context?.run {
                    FileUtils.scanFiles(
                        applicationContext,
                        listOf(directory.absolutePath ?: "", outputFile?.absolutePath?: "").toTypedArray(),
                        listOf("audio/*").toTypedArray(),
                        MediaScannerConnection.OnScanCompletedListener { _, uri ->
                            context?.sendBroadcast(
                                Intent(
                                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                    uri
                                )
                            )
                        }
                    )
                }
                startTrimService()
            }

        })

        renameFileDialogFragment.setTitle(getString(R.string.save_audio))
        renameFileDialogFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialog)
        renameFileDialogFragment.show(fragmentManager, RenameFileDialogFragment::class.java.name)
    }else{
            Toast.makeText(context, getString(R.string.space_not_available), Toast.LENGTH_LONG).show()
            // Without enough free space the screen closes after the toast.
            fragmentManager?.popBackStackImmediate()


        }
    }

    /**
     * Stops the preview, converts the selection to seconds and starts TrimAndJoinService with the
     * target file. It then leaves the screen.
     */
    private fun startTrimService() {
        if (mIsPlaying) pause()
        val startTime = binding?.waveform?.pixelsToSeconds(mStartPos) ?: 0.0
        val endTime = binding?.waveform?.pixelsToSeconds(mEndPos) ?: 0.0

        context?.run {
            val intentService = Intent(this, TrimAndJoinService::class.java)
            intentService.action = "TRIM_FOLDER"
            intentService.putExtra("Files", outputFile)
            // The decoded audio is passed through a static field on the service, not inside the
            // intent. It is set before the service starts.
            TrimAndJoinService.soundFile = mSoundFile
            intentService.putExtra("STARTED_TIME", startTime)
            intentService.putExtra("END_TIME", endTime)
            AppHelper.startServiceSafely(intentService, context)
            outputFile?.let { file ->
                context?.let {
                    // Asks MusicLibrary to show the new song after a delay, since the trim job is
                    // still running.
                    MusicLibrary.showSongDelayed(file.absolutePath, it)
                }
            }
            fragmentManager?.popBackStackImmediate()
        }

    }

    override fun onPause() {
        // Hides the keyboard from the start field when the fragment leaves the foreground.
        binding?.run { UiHelper.setKeyboardVisible(startTime, false) }
        super.onPause()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Save first applies both typed times. The && skips the end field if the start field
            // fails. An empty selection, with start equal to end, only shows an alert.
            R.id.save -> if(updateSelectionFromEditText(true) &&
                updateSelectionFromEditText(false)
            ) {

                if (mStartPos != mEndPos) {
                    saveTrimmedAudio()
                } else {
                    DialogHelper.showSingleButtonDialog(
                        context,
                        getString(R.string.alert),
                        getString(R.string.trim_error),
                        getString(R.string.okay), object :
                            DialogHelper.SingleButtonCallback {
                            override fun onPositive() {
                                // Do nothing
                            }
                        }
                    )
                }
            }

            R.id.play_icn -> start(mStartPos)

            // While playing, prev moves the playback back 5 s, but not before the play window
            // start. When stopped, it focuses endMarker, which centres the view on the selection
            // start.
            R.id.prev -> if (mIsPlaying) {
                var newPos = mPlayer?.player?.currentPosition ?: 0
                newPos -= 5000

                if (newPos < mPlayStartMsec) newPos = mPlayStartMsec
                mPlayer?.seekTo(newPos)
            } else {
                binding?.endMarker?.requestFocus()
                markerFocus(binding?.endMarker)
            }

            // While playing, next moves the playback forward 5 s, but not past the play window
            // end. When stopped, it focuses startMarker, which centres the view on the selection
            // end.
            R.id.next -> if (mIsPlaying) {
                var newPos = mPlayer?.player?.currentPosition ?: 0
                newPos += 5000
                if (newPos > mPlayEndMsec) newPos = mPlayEndMsec

                mPlayer?.seekTo(newPos)
            } else {
                binding?.startMarker?.requestFocus()
                markerFocus(binding?.startMarker)

            }

            R.id.iv_back -> fragmentManager?.popBackStackImmediate()

            // Tapping a marker view while playing sets the matching edge to the current playback
            // position. The end_marker branch also pauses, but the start_marker branch keeps
            // playing.
            R.id.end_marker -> if (mIsPlaying) {
                mEndPos = binding?.waveform?.millisecsToPixels( mPlayer?.player?.currentPosition?:0)?:0
                updateDisplayState()
                pause()
            }

            R.id.start_marker -> if (mIsPlaying) {
                mStartPos = binding?.waveform?.millisecsToPixels( mPlayer?.player?.currentPosition?:0)?:0
                updateDisplayState()
            }

        }
    }


    /**
     * Starts a waveform drag. It records where the touch began and the current scroll, and stops
     * any fling.
     */
    override fun waveformTouchStart(x: Float) {
        mTouchDragging = true
        mTouchStart = x
        mTouchInitialOffset = mOffset
        mFlingVelocity = 0
        mTouchDownTime = nowMillis()
    }

    override fun waveformTouchMove(x: Float) {
        val offset = x - mTouchStart
        // Scrolls opposite to the finger, clamped to 0..mMaxPos. For example, with a start offset
        // of 100, dragging 30 px to the right gives 70.
        mOffset = clampToRange((mTouchInitialOffset + (-offset)).toInt())
        updateDisplayState()
    }

    /**
     * A touch shorter than 300 ms counts as a tap. While playing, tapping inside the play window
     * seeks there, and tapping outside it pauses.
     */
    override fun waveformTouchEnd() {
        mTouchDragging = false
        mOffsetGoal = mOffset

        val clickDelta = nowMillis() - mTouchDownTime
        if (clickDelta < 300) {

            if (mIsPlaying) {
                val seekMsec =  binding?.waveform?.pixelsToMillisecs((mTouchStart + mOffset).toInt())?:0
                if (mPlayStartMsec > seekMsec || mPlayEndMsec <= seekMsec) {
                    pause()
                } else {
                    mPlayer?.seekTo(seekMsec)
                }
            }
        }
    }

    override fun waveformFling(x: Float) {
        mTouchDragging = false
        mOffsetGoal = mOffset
        // Negated so that a leftward fling, which has negative x velocity, scrolls forward.
        // updateDisplayState then plays out the motion.
        mFlingVelocity = (-x).toInt()
        updateDisplayState()
    }

    /**
     * Called on each waveform draw. It stores the current width and keeps the animation running
     * while the view is easing to its goal, playing, or flinging. Each updateDisplayState call
     * invalidates the waveform, so this loop continues until nothing is moving.
     */
    override fun waveformDraw() {
        mWidth =  binding?.waveform?.measuredWidth?:0
        if (mOffsetGoal != mOffset && !mIsPlaying && mFlingVelocity == 0) {
            updateDisplayState()
        } else if (mIsPlaying) {
            updateDisplayState()
        } else if (mFlingVelocity != 0) {
            updateDisplayState()
        }
    }

    override fun waveformZoomIn() {


    }

    override fun waveformZoomOut() {


    }

    /**
     * Records the selection at touch-down, so moves are measured from a fixed starting point.
     */
    override fun markerTouchStart(marker: MarkerView?, pos: Float) {
        mTouchDragging = true
        mTouchStart = pos
        mStartPosAtDown = mStartPos
        mEndPosAtDown = mEndPos
    }

    override fun markerTouchMove(marker: MarkerView?, pos: Float) {
        val offset = pos - mTouchStart
        // Dragging endMarker shifts both edges by the same delta, each clamped on its own.
        // Dragging any other marker moves only the end, which is kept from going below the start.
        if (marker == binding?.endMarker) {
            mStartPos = clampToRange((mStartPosAtDown + offset).toInt())
            mEndPos = clampToRange((mEndPosAtDown + offset).toInt())
        } else {
            mEndPos = clampToRange((mEndPosAtDown + offset).toInt())
            if (mEndPos < mStartPos) {
                mEndPos = mStartPos
            }
        }
        updateDisplayState()
    }

    /**
     * After a drag, the view scrolls to centre the edge that the released marker controls.
     */
    override fun markerTouchEnd(marker: MarkerView?) {
        mTouchDragging = false
        if (marker == binding?.endMarker) {
            scrollToStartMarker()
        } else {
            scrollToEndMarker()
        }
    }

    /**
     * Sets a scroll target only. The redraw 100 ms later starts the easing animation.
     */
    override fun markerFocus(marker: MarkerView?) {
        mKeyDown = false
        if (marker == binding?.endMarker) {
            setOffsetToStartMarker()
        } else {
            setOffsetToEndMarker()
        }

        mHandler?.postDelayed({ updateDisplayState() }, 100)
    }

    /**
     * Key move left by velocity pixels. For endMarker, the whole selection moves by the distance
     * the start actually travelled. For example, with start 5 and velocity 10, the start moves to
     * 0 and the end moves back 5.
     */
    override fun markerLeft(marker: MarkerView?, velocity: Int) {
        mKeyDown = true

        if (marker == binding?.endMarker) {
            val saveStart = mStartPos
            mStartPos = clampToRange( mStartPos - velocity)
            mEndPos = clampToRange( mEndPos - (saveStart - mStartPos))
            scrollToStartMarker()
        }

        // For startMarker, an empty selection moves as one point. Otherwise only the end moves
        // left.
        if (marker == binding?.startMarker) {
            if (mEndPos == mStartPos) {
                mStartPos = clampToRange( mStartPos - velocity)
                mEndPos = mStartPos
            }
            else {
                mEndPos = clampToRange( mEndPos - velocity)
            }

            scrollToEndMarker()
        }

        updateDisplayState()
    }

    /**
     * Key move right: endMarker moves the start by velocity, capped at mMaxPos, and the end by the
     * same actual amount, also capped. startMarker moves only the end.
     */
    override fun markerRight(marker: MarkerView?, velocity: Int) {
        mKeyDown = true

        if (marker == binding?.endMarker) {
            val saveStart = mStartPos

            mStartPos += velocity
            if (mStartPos > mMaxPos) {
                mStartPos = mMaxPos
            }

            mEndPos += mStartPos - saveStart
            if (mEndPos > mMaxPos) {
                mEndPos = mMaxPos
            }

            scrollToStartMarker()
        }

        if (marker == binding?.startMarker) {
            mEndPos += velocity

            if (mEndPos > mMaxPos) {
                mEndPos = mMaxPos
            }

            scrollToEndMarker()
        }

        updateDisplayState()
    }

    override fun markerEnter(marker: MarkerView?) {


    }

    /**
     * Clears the key-held flag and redraws once the key is released.
     */
    override fun markerKeyUp() {
        mKeyDown = false
        updateDisplayState()
    }

    override fun markerDraw() {


    }
}
