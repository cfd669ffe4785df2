/*
 * Mutable holder for a name, index, optional bitmap and a sort order that defaults to zero.
 */
package com.evvirex.apps.best.music.playermusic.ui.common

import android.graphics.Bitmap

class ListItemModel{
    var name: String? = null
    var index: Int? = null
    var cover: Bitmap? = null
    var sortOrder: Int = 0
}
