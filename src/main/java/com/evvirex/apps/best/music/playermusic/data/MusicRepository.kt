/*
 * Acts as one facade over three optional collaborators: a remote source for subscription calls, a
 * local source for songs, favorites, recents, playlists and the saved queue, and a settings source
 * for flags and preferences. Each method forwards to exactly one collaborator through ?., so a
 * null collaborator turns writes into no-ops and leaves callbacks uncalled. Settings getters
 * instead fall back to fixed defaults. The class keeps no state of its own, so persistence and
 * threading are whatever the delegates do.
 */
package com.evvirex.apps.best.music.playermusic.data

import com.evvirex.apps.best.music.playermusic.data.db.MusicRepository.DoneCallback
import com.evvirex.apps.best.music.playermusic.data.db.MusicRepository.FavoriteCallback
import com.evvirex.apps.best.music.playermusic.data.db.MusicRepository.FavoritesCallback
import com.evvirex.apps.best.music.playermusic.data.db.MusicRepository.SongsCallback
import com.evvirex.apps.best.music.playermusic.data.db.entity.PlaylistEntity
import com.evvirex.apps.best.music.playermusic.data.db.entity.PlaylistTrackEntity
import com.evvirex.apps.best.music.playermusic.data.db.entity.Song
import com.evvirex.apps.best.music.playermusic.data.db.entity.SongQueue
import com.evvirex.apps.best.music.playermusic.data.network.SubscribeRepository
import com.evvirex.apps.best.music.playermusic.data.network.model.SubscribeModel
import com.evvirex.apps.best.music.playermusic.data.playback.EqualizerSetting
import com.evvirex.apps.best.music.playermusic.data.playback.Settings2

/**
 * localSource is written with its full package name because this class shares the simple name
 * MusicRepository with that interface. The imported callback types come from the same interface.
 */
class MusicRepository(
    private val remoteSource: SubscribeRepository?,
    private val localSource: com.evvirex.apps.best.music.playermusic.data.db.MusicRepository?,
    private val playbackController: Settings2?,
) : MusicDataSource {

    /**
     * Reads false when there is no settings source; the setter then stores nothing, so a later
     * read is still false.
     */
    override var isPushNotificationChanged: Boolean
        get() = this.playbackController?.isPushNotificationChanged ?: false
        set(value) { this.playbackController?.isPushNotificationChanged = value }

    /**
     * Sets the "push setting changed" flag; the push setting itself stays as the user set it.
     */
    fun setAvailable(isOptIn: Boolean) {
        // Writes the same flag as assigning isPushNotificationChanged; with no settings source
        // nothing is kept.
        this.playbackController?.isPushNotificationChanged = isOptIn
    }

    /**
     * Defaults to false without a settings source, like most flags here.
     */
    override var isAccountLoggedIn: Boolean
        get() = this.playbackController?.isAccountLoggedIn ?: false
        set(value) { this.playbackController?.isAccountLoggedIn = value }

    override fun subscribe(
        subscribeModel: SubscribeModel,
        callBack: SubscribeRepository.UserResponseCallback,
    ) {
        // With no remote source the request is dropped and callBack is never called, so callers
        // get neither success nor failure.
        this.remoteSource?.subscribe(subscribeModel, callBack)
    }


    override fun fetchSongsByIds(ids: List<String>, callback: SongsCallback) {
        // Returns nothing directly; songs arrive only through callback, which is skipped entirely
        // when localSource is null. The other local reads below follow the same rule.
        this.localSource?.fetchSongsByIds(ids, callback)
    }

    override fun fetchSongsByAlbum(
        albumId: String,
        callback: com.evvirex.apps.best.music.playermusic.data.db.MusicRepository.SongsCallback,
    ) {
        this.localSource?.fetchSongsByAlbum(albumId, callback)
    }

    override fun fetchSongsByArtist(
        artistKey: String,
        callback: com.evvirex.apps.best.music.playermusic.data.db.MusicRepository.SongsCallback,
    ) {
        this.localSource?.fetchSongsByArtist(artistKey, callback)
    }

    override fun fetchAlbumsByIds(
        albumId: List<String>,
        callback: com.evvirex.apps.best.music.playermusic.data.db.MusicRepository.SongsCallback,
    ) {
        this.localSource?.fetchAlbumsByIds(albumId, callback)
    }

    override fun fetchSongsByPaths(
        paths: List<String>,
        callback: com.evvirex.apps.best.music.playermusic.data.db.MusicRepository.SongsCallback,
    ) {
        this.localSource?.fetchSongsByPaths(paths, callback)
    }

    override var isEqualizerEnabled: Boolean
        get() = this.playbackController?.isEqualizerEnabled ?: false // true only if explicitly true
        set(value) { this.playbackController?.isEqualizerEnabled = value }

    /**
     * The default setting when there is no settings source.
     */
    override var equalizerSetting: EqualizerSetting
        get() {

            // Without a settings source a new EqualizerSetting() is built on every read and the
            // setter discards its value, so changes made to the returned object are not kept.
            return this.playbackController?.equalizerSetting ?: EqualizerSetting()
        }
        set(value) { this.playbackController?.equalizerSetting = value }

    override var isAppTheme: Boolean
        get() =
            this.playbackController?.isAppTheme ?: false
        set(isDarkMode) { this.playbackController?.isAppTheme = isDarkMode }

    override var isPushNotification: Boolean
        get() =
            this.playbackController?.isPushNotification ?: true
        set(hasSeen) { this.playbackController?.isPushNotification = hasSeen }

    override var fontType: Int
        get() {

            // Falls back to 0 when no settings source is present; what 0 selects is decided by the
            // code that reads fontType.
            return this.playbackController?.fontType ?: 0
        }
        set(value) { this.playbackController?.fontType = value }

    override var appLanguage: Int
        get() {

            // Falls back to 0 without a settings source, matching fontType.
            return this.playbackController?.appLanguage ?: 0
        }
        set(value) { this.playbackController?.appLanguage = value }

    override fun removeFavorite(song: Song, callback: DoneCallback) {
        // The only signal that removal finished is callback; with a null localSource it never
        // fires.
        this.localSource?.removeFavorite(song, callback)

    }

    override fun findFavorite(path: String, callback: FavoriteCallback) {
        this.localSource?.findFavorite(path, callback)
    }

    override fun fetchRecentlyPlayed(callback: SongsCallback) {
        this.localSource?.fetchRecentlyPlayed(callback)
    }

    override fun fetchFavorites(callback: FavoritesCallback) {
        this.localSource?.fetchFavorites(callback)
    }

    override fun fetchRecentlyAdded(callback: SongsCallback) {
        this.localSource?.fetchRecentlyAdded(callback)
    }

    override fun addRecentlyPlayed(song: Song, callback: DoneCallback) {
        this.localSource?.addRecentlyPlayed(song, callback)
    }

    override fun deleteAllSongs() {
        // Takes no callback, so callers cannot tell when the delete completes or whether it ran at
        // all.
        this.localSource?.deleteAllSongs()
    }


    override fun addFavorite(song: Song, callback: com.evvirex.apps.best.music.playermusic.data.db.MusicRepository.DoneCallback) {
        this.localSource?.addFavorite(song, callback)
    }


    override fun fetchLibrarySongs(callback: com.evvirex.apps.best.music.playermusic.data.db.MusicRepository.SongsCallback) {
        this.localSource?.fetchLibrarySongs(callback)
    }

    override fun saveSong(song: Song, callback: com.evvirex.apps.best.music.playermusic.data.db.MusicRepository.DoneCallback) {
        this.localSource?.saveSong(song, callback)
    }

    override fun fetchQueueSongs(callback: com.evvirex.apps.best.music.playermusic.data.db.MusicRepository.SongsCallback) {
        this.localSource?.fetchQueueSongs(callback)
    }


    override fun deleteSongByPath(song: Song, callback: com.evvirex.apps.best.music.playermusic.data.db.MusicRepository.DoneCallback) {
        this.localSource?.deleteSongByPath(song, callback)
    }

    override fun importDeviceSongs(callback: com.evvirex.apps.best.music.playermusic.data.db.MusicRepository.DoneCallback) {
        // Completion is reported only through callback; nothing is returned to show how many songs
        // were imported.
        this.localSource?.importDeviceSongs(callback)
    }

    override fun fetchPlaylists(callback: com.evvirex.apps.best.music.playermusic.data.db.MusicRepository.PlaylistsCallback) {
        this.localSource?.fetchPlaylists(callback)
    }

    override fun savePlaylistThen(
        playlist: PlaylistEntity,
        callback: com.evvirex.apps.best.music.playermusic.data.db.MusicRepository.DoneCallback,
    ) {
        // Same save as savePlaylist below, but with a DoneCallback so callers can chain work after
        // it finishes.
        this.localSource?.savePlaylistThen(playlist, callback)
    }

    override fun savePlaylist(playlist: PlaylistEntity) {
        // Fire-and-forget counterpart of savePlaylistThen: no completion signal reaches the
        // caller.
        this.localSource?.savePlaylist(playlist)
    }

    override fun deletePlaylist(
        albumId: Long,
        callback: com.evvirex.apps.best.music.playermusic.data.db.MusicRepository.DoneCallback,
    ) {
        this.localSource?.deletePlaylist(albumId, callback)
    }

    override fun fetchSongs(
        id: Long,
        callback: com.evvirex.apps.best.music.playermusic.data.db.MusicRepository.SongsCallback,
    ) {
        this.localSource?.fetchSongs(id, callback)
    }

    override fun fetchPlaylist(
        playlistId: Long,
        callback: com.evvirex.apps.best.music.playermusic.data.db.MusicRepository.PlaylistCallback,
    ) {
        this.localSource?.fetchPlaylist(playlistId, callback)
    }

    override fun recountPlaylist(timestamp: Long) {
        // Another call with no callback; its effect is visible only by fetching playlists
        // afterward.
        this.localSource?.recountPlaylist(timestamp)
    }

    override fun removeSongFromPlaylists(
        playlistId: Long,
        callback: com.evvirex.apps.best.music.playermusic.data.db.MusicRepository.DoneCallback,
    ) {
        this.localSource?.removeSongFromPlaylists(playlistId, callback)
    }

    override fun removeRecentlyPlayed(
        playlistId: Long,
        callback: com.evvirex.apps.best.music.playermusic.data.db.MusicRepository.DoneCallback,
    ) {
        this.localSource?.removeRecentlyPlayed(playlistId, callback)
    }

    override fun loadSongsByArtistAndAlbum(
        artistKey: String,
        albumId: String,
        callback: com.evvirex.apps.best.music.playermusic.data.db.MusicRepository.SongsCallback,
    ) {
        this.localSource?.loadSongsByArtistAndAlbum(artistKey, albumId, callback)
    }

    override fun fetchNextPlaylistName(callback: com.evvirex.apps.best.music.playermusic.data.db.MusicRepository.ResultCallback) {
        // The proposed name comes back through ResultCallback rather than a return value, so it is
        // not available synchronously.
        this.localSource?.fetchNextPlaylistName(callback)
    }

    override fun savePlaylists(
        playlist: List<PlaylistEntity>,
        callback: com.evvirex.apps.best.music.playermusic.data.db.MusicRepository.DoneCallback,
    ) {
        this.localSource?.savePlaylists(playlist, callback)
    }

    override fun saveQueue(
        queue: List<SongQueue>,
        callback: com.evvirex.apps.best.music.playermusic.data.db.MusicRepository.DoneCallback,
    ) {
        // Saving the queue and clearing it below each report through their own DoneCallback.
        // Callers that need one to finish before the other must wait for that callback.
        this.localSource?.saveQueue(queue, callback)
    }

    override fun clearSavedQueue(callback: com.evvirex.apps.best.music.playermusic.data.db.MusicRepository.DoneCallback) {
        this.localSource?.clearSavedQueue(callback)
    }

    override fun savePlayTracks(
        playTracks: List<PlaylistTrackEntity>,
        callback: DoneCallback,
    ) {
        this.localSource?.savePlayTracks(playTracks, callback)
    }

    override var currentPosition: Int
        get() = this.playbackController?.currentPosition ?: 0
        set(position) { this.playbackController?.currentPosition = position }
}
