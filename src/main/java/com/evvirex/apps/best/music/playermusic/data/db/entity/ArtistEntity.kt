package com.evvirex.apps.best.music.playermusic.data.db.entity

data class ArtistEntity (
    val artistId: String,
    var name: String,
    var albums: Int?,
    var tracks: Int,
    var id: Long
) {
    /**
     * Logs label this as Artist; albums may print as null.
     */
    override fun toString(): String {
        return "Artist(artistId=$artistId, name=$name, albums=$albums, tracks=$tracks, id=$id)"
    }
}
