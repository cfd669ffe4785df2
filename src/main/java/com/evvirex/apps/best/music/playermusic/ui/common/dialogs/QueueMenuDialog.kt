/*
 * Shows a bottom sheet menu of queue actions and reports the user's choice to a QueueListener set
 * through setListener. The sheet is forced fully expanded when it appears, and every click,
 * matched or not, dismisses it after the listener call.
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
import com.evvirex.apps.best.music.playermusic.databinding.ThreeLayoutClickBinding
import com.evvirex.apps.best.music.playermusic.ui.common.store.MusicLibrary as SongManager
import com.evvirex.apps.best.music.playermusic.util.QueueListener

@Suppress("DEPRECATION")
class QueueMenuDialog : BottomSheetDialogFragment(), View.OnClickListener {

    private var binding: ThreeLayoutClickBinding? = null
    private var listener: QueueListener? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.menu_queue, container, false)
        binding?.clickListener = this@QueueMenuDialog
        return binding?.root
    }

    fun setListener(listener: QueueListener) {
        this.listener = listener
    }

    override fun onClick(v: View?) {

        when (v?.id) {
            // Both rows hand SongManager.playQueue to the listener, so they behave
            // identically.
            R.id.ll_save_queue,
            R.id.llPlaylist -> {
                // With no listener set, the click only dismisses the sheet.
                listener?.onSongsLoaded(SongManager.playQueue)
            }

            R.id.ll_clear_queue -> {
                // Only signals onEmpty; the queue itself is not changed here.
                listener?.onEmpty()
            }
        }
        // Runs for any id, including clicks from views not listed above.
        dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast holds because BottomSheetDialogFragment creates a BottomSheetDialog.
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.setOnShowListener(ShowListener)
        return dialog
    }

    /**
     * Expands the bottom sheet fully as soon as it is shown
     */
    private object ShowListener : DialogInterface.OnShowListener {
        /**
         * Without this the sheet opens at its peek height. design_bottom_sheet is the container id
         * the material library gives the sheet, and the non-null assertion throws if that view is
         * missing.
         */
        override fun onShow(di: DialogInterface?) {
            val bottomSheetDialog = di as BottomSheetDialog
            BottomSheetBehavior.from(bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!).state =
                    BottomSheetBehavior.STATE_EXPANDED
        }
    }


    private var viewCache: java.util.HashMap<Any, Any>? = null

    /**
     * Clears the cached view lookups
     */
    fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

}
