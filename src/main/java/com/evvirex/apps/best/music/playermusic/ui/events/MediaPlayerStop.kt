/*
 * Field-less marker class whose meaning lies entirely in its type.
 */
package com.evvirex.apps.best.music.playermusic.ui.events

class MediaPlayerStop
