/*
 * Plain album value holder, not a Room entity; toString renames albumArt, albumList and albumId to
 * album_art, album_list and id.
 */
package com.evvirex.apps.best.music.playermusic.data.db.entity

data class AlbumEntity(
    val albumKey: String,
    var album: String,
    var artist: String?,
    var albumArt: String?,
    val albumList: Int,
    val albumId: Long
) {
    override fun toString(): String {
        return "Albums(albumKey=$albumKey, album=$album, artist=$artist, album_art=$albumArt, album_list=$albumList, id=$albumId)"
    }
}
