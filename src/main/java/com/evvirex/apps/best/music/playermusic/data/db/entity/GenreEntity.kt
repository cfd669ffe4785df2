/*
 * Plain genre value holder; songCount is stored separately and is not computed from songList.
 */
package com.evvirex.apps.best.music.playermusic.data.db.entity

data class GenreEntity(
    val genreId: Long,
    var name: String,
    var songList: ArrayList<Long> = ArrayList(),
    var songCount: Int = 0
) {
    /**
     * Builds a fresh list of each song id as decimal text, in songList order; e.g. [7, 42] gives
     * ["7", "42"], and an empty songList gives an empty list.
     */
    fun getSongIds(): List<String> {
        val strings: MutableList<String> = ArrayList()
        for (aLong in songList) {
            strings.add(aLong.toString())
        }
        return strings
    }

    override fun toString(): String {
        return "Genre(genreId=$genreId, name=$name, songList=$songList, count=$songCount)"
    }
}
