/*
 * Links the three bottom navigation destinations to their menu item ids, fragments and fragment
 * tags. An id from the navigation menu is resolved to an enum value, which then yields a new
 * fragment or its tag.
 */
package com.evvirex.apps.best.music.playermusic.ui.custom

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import com.evvirex.apps.best.music.playermusic.R
import com.evvirex.apps.best.music.playermusic.ui.custom.BottomNavigationPosition.PLAYER
import com.evvirex.apps.best.music.playermusic.ui.custom.BottomNavigationPosition.RECORDER
import com.evvirex.apps.best.music.playermusic.ui.custom.BottomNavigationPosition.TRIM
import com.evvirex.apps.best.music.playermusic.ui.home.fragment.PlayerFragment
import com.evvirex.apps.best.music.playermusic.ui.home.fragment.RecorderFragment
import com.evvirex.apps.best.music.playermusic.ui.home.fragment.TrimFragment

enum class BottomNavigationPosition(val position: Int, @IdRes val id: Int) {
    RECORDER(1, R.id.navigation_recorder),
    PLAYER(2, R.id.navigation_player),
    TRIM(3, R.id.navigation_trim)
}

/**
 * Any id that matches none of the three items falls back to PLAYER, so callers always get a value.
 */
fun findNavigationPositionById(@IdRes id: Int) = when (id) {
    RECORDER.id -> RECORDER
    PLAYER.id -> PLAYER
    TRIM.id -> TRIM
    else -> PLAYER
}

fun BottomNavigationPosition.createFragment(): Fragment = when (this) {
    // Each call builds a fresh fragment through newInstance rather than reusing an existing one.
    RECORDER -> RecorderFragment.newInstance()
    PLAYER -> PlayerFragment.newInstance()
    TRIM -> TrimFragment.newInstance()
}

fun BottomNavigationPosition.getTag(): String = when (this) {
    RECORDER -> RecorderFragment.TAG
    PLAYER -> PlayerFragment.TAG
    TRIM -> TrimFragment.TAG
}
