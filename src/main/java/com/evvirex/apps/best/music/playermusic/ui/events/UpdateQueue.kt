/*
 * Pairs a nullable Song with an Int position; receivers must handle null.
 */
package com.evvirex.apps.best.music.playermusic.ui.events

import com.evvirex.apps.best.music.playermusic.data.db.entity.Song

class UpdateQueue(val song: Song?, val songPos: Int)
