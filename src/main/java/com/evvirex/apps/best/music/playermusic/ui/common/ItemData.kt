/*
 * Serializable value carrying a title, an optional image string and two numeric fields.
 */
package com.evvirex.apps.best.music.playermusic.ui.common

import java.io.Serializable

data class ItemData(
        val title: String,
        val itemImage: String?,
        val itemLaunch: Int,
        val itemId: Long): Serializable
