/*
 * Plain search result holder; count and duration default to 0 but also accept null.
 */
package com.evvirex.apps.best.music.playermusic.data.db.entity

data class SearchItemData(
    val type: Int,
    val id : Long,
    val title : String,
    var artist : String?,
    var artistId : String?,
    var count : Int? = 0,
    var duration : Int? = 0
)
