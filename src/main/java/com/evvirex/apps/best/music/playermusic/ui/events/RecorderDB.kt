/*
 * Immutable wrapper around a single Double value exposed as db.
 */
package com.evvirex.apps.best.music.playermusic.ui.events

class RecorderDB(val db: Double)
