/*
 * Shows a bottom sheet of song actions and forwards each row tap to an ExtendedStateListener. Each
 * call passes either MusicLibrary.currentIndex or the song at that index in
 * MusicLibrary.playQueue. Callers must set the listener through setListener; without one, a tap
 * only closes the sheet. The sheet dismisses after every tap and opens fully expanded through
 * ExpandOnShowListener.
 */
package com.evvirex.apps.best.music.playermusic.ui.common.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.evvirex.apps.best.music.playermusic.R
import com.evvirex.apps.best.music.playermusic.databinding.NineItemBaseBinding as SongBottomDialogBinding
import com.evvirex.apps.best.music.playermusic.ui.common.store.MusicLibrary
import com.evvirex.apps.best.music.playermusic.util.ExtendedStateListener

/**
 * BottomSheet for Music list Actions
 *
 */

class SongOptionsDialog : BottomSheetDialogFragment(), View.OnClickListener {
    /**
     * Null until onCreateView inflates the layout.
     */
    private var binding: SongBottomDialogBinding? = null

    /**
     * Optional; every use goes through a safe call, so a missing listener is skipped.
     */
    private var listener: ExtendedStateListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.song_bottom_dialog, container, false)
        // The layout's rows send their taps to onClick through this binding variable.
        binding?.setClickListener(this)
        return binding?.root
    }

    override fun onClick(v: View?) {
        // Each row ID is bound to exactly one listener method here; this block is the only place
        // that pairs them.
        when (v?.id) {

            R.id.llRingtone -> {
                listener?.onQueueIndexChanged(MusicLibrary.currentIndex)
            }

            R.id.llTrim -> {
                listener?.onModeChanged(MusicLibrary.currentIndex)
            }

            R.id.llEqualizer -> {
                listener?.onQueueCleared()
            }

            R.id.llPlaylist -> {
                // currentIndex must lie inside playQueue here and in the other song cases, or the
                // lookup throws before dismiss runs.
                listener?.onSongChanged(MusicLibrary.playQueue[MusicLibrary.currentIndex])
            }

            R.id.llAlbum -> {
                listener?.onVolumeChanged(MusicLibrary.currentIndex)
            }

            R.id.llArtist -> {
                listener?.onDurationChanged(MusicLibrary.currentIndex)
            }

            R.id.llEdit -> {
                listener?.onSongAdded(MusicLibrary.playQueue[MusicLibrary.currentIndex])
            }

            R.id.llShare -> {
                listener?.onSongRemoved(MusicLibrary.playQueue[MusicLibrary.currentIndex])
            }

        }
        // Runs for every tap, including IDs not matched above.
        dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast holds because BottomSheetDialogFragment builds a BottomSheetDialog.
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.setOnShowListener(ExpandOnShowListener)
        return dialog
    }

    fun setListener(listener: ExtendedStateListener) {
        this.listener = listener
    }

    /**
     * Holds no state, so one object serves every instance of this dialog.
     */
    private object ExpandOnShowListener : DialogInterface.OnShowListener {
        override fun onShow(di: DialogInterface?) {
            val dialog = di as BottomSheetDialog
            // design_bottom_sheet is the container that the Material library's BottomSheetDialog
            // uses for the sheet.
            val bottomSheet = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            val behavior = BottomSheetBehavior.from(bottomSheet)
            // Starts the sheet expanded so that all rows are visible without dragging.
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
