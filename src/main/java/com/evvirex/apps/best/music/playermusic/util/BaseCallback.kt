/*
 * Marker interface with no members, used as a common callback supertype.
 */
package com.evvirex.apps.best.music.playermusic.util

interface BaseCallback
