/*
 * Marker interface extending BaseCallback that adds no methods.
 */
package com.evvirex.apps.best.music.playermusic.util

interface PlayerCallback : BaseCallback
