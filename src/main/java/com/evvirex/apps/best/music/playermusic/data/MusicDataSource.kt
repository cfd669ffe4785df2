/*
 * Merges the local store, settings and remote subscription contracts into one interface that a
 * single class can implement.
 */
package com.evvirex.apps.best.music.playermusic.data

import com.evvirex.apps.best.music.playermusic.data.db.MusicRepository
import com.evvirex.apps.best.music.playermusic.data.network.SubscribeRepository
import com.evvirex.apps.best.music.playermusic.data.playback.Settings2

interface MusicDataSource : MusicRepository, Settings2, SubscribeRepository
