/*
 * Plain artist value holder, not a Room entity; albumCount alone may be null, and toString labels
 * artistRowId as id.
 */
package com.evvirex.apps.best.music.playermusic.data.db.entity

data class ArtistEntity (
    val artistId: String,
    var artistName: String,
    var albumCount: Int?,
    var trackCount: Int,
    var artistRowId: Long
) {
    override fun toString(): String {
        return "Artist(artistId=$artistId, name=$artistName, albums=$albumCount, tracks=$trackCount, id=$artistRowId)"
    }
}
