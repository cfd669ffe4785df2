package com.evvirex.apps.best.music.playermusic.ui.common.callbacks

import com.evvirex.apps.best.music.playermusic.data.db.entity.Song

interface Callbacks {

    /**
     * Called when an item is selected, removed or reordered
     */
    interface ItemListener {
        fun onSelected(song: Song)

        fun onRemoved(song: Song)

        fun onMoved(song: Song)
    }

    /**
     * Carries no data, so a caller learns only that the work finished, not its result.
     */
    interface CompletionListener {

        fun onComplete2()

    }

}
