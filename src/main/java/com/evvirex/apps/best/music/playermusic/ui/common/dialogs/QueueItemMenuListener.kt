/*
 * Handles taps in the queue popup menu. "Remove" and "play next" act on the song at
 * SongManager.currentIndex by calling QueueFragment.onItemRemoved or onItemSelected. The popup, if
 * one was shown, is dismissed after every tap.
 */
package com.evvirex.apps.best.music.playermusic.ui.common.dialogs

import android.view.View
import android.widget.PopupWindow
import com.evvirex.apps.best.music.playermusic.R
import com.evvirex.apps.best.music.playermusic.databinding.TextPairBinding2 as MenuQueueItemMainBinding
import com.evvirex.apps.best.music.playermusic.ui.common.store.MusicLibrary as SongManager

internal class QueueItemMenuListener(
    private val window: PopupWindow?,
    private val fragment: QueueFragment,
    private val menuBinding: MenuQueueItemMainBinding
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (view.id) {
            R.id.remove -> fragment.onItemRemoved(SongManager.currentIndex)
            R.id.play_next -> fragment.onItemSelected(SongManager.currentIndex)
        }
        window?.dismiss()
    }
}
