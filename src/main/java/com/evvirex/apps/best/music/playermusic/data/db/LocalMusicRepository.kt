package com.evvirex.apps.best.music.playermusic.data.db

import android.content.Context
import com.evvirex.apps.best.music.playermusic.data.JayaveluDatabase
import com.evvirex.apps.best.music.playermusic.data.db.entity.PlaylistEntity
import com.evvirex.apps.best.music.playermusic.data.db.entity.PlaylistTrackEntity
import com.evvirex.apps.best.music.playermusic.data.db.entity.RecentlyPlayedEntity
import com.evvirex.apps.best.music.playermusic.data.db.entity.Song
import com.evvirex.apps.best.music.playermusic.data.db.entity.SongFavorite
import com.evvirex.apps.best.music.playermusic.data.db.entity.SongQueue
import com.evvirex.apps.best.music.playermusic.util.MusicLibrary
import io.reactivex.c.d
import io.reactivex.i
import java.util.Date
import java.util.concurrent.Callable

/**
 * Each method wraps one DAO call in a Callable and reports through the given callback. When
 * database is null, every Callable yields null without touching storage.
 */
class LocalMusicRepository(
    private val database: JayaveluDatabase?,
    private val context: Context
) : MusicRepository {
    /**
     * Every chain started below is handed to this holder, except the nested insert in
     * addSongToHistory.
     */
    private var disposables: io.reactivex.b.a_2? = io.reactivex.b.a_2()

    /**
     * Inserts the given playlists through insertAll and only then fills each one's tracks, so
     * track rows are written after their playlist exists.
     */
    override fun deletePlaylists(playlist: List<PlaylistEntity>, callback: MusicRepository.DoneCallback) {
        val data = i.a(Callable {
            database?.run {
                pdao()?.insertAll(playlist)

            }

        }).b(io.reactivex.f.a_2.a())
            .a(io.reactivex.a.b.a_2.a())
            .a(d { addSongsToPlaylists(context,callback, playlist) }, d { it?.printStackTrace() })
        disposables?.a(data)
    }


    /**
     * With an empty list, forEach does nothing and callback never fires. A failed track insert
     * does not count down, so onDone is then never reached.
     */
    private fun addSongsToPlaylists(context: Context,callback: MusicRepository.DoneCallback, list: List<PlaylistEntity>) {
        // Counts down the playlists still being filled; the callback fires after the last one.
        var count = list.size
        list.forEach {
            // This query runs on the calling thread before the Callable is built; only the insert
            // is deferred.
            val songs = MusicLibrary.getPlaylistSongs(context, it.playlistId)
            val data = i.a(Callable {
                database?.run {
                    pdao()?.insertTracks(songs)
                }

            }).b(io.reactivex.f.a_2.a())
                .a(io.reactivex.a.b.a_2.a())
                .a(d {
                    // The completion that sees 1 is the last one. For example, with 3 playlists
                    // the count goes 3, 2, then the third completion fires onDone.
                    if (count == 1)
                    callback.onDone()
                    else
                    count--      }, d { it?.printStackTrace() })
            disposables?.a(data)

        }
    }

    override fun getSongsByMediaStoreIds(ids: List<String>, callback: MusicRepository.SongsCallback) {
        val data = i.a(Callable {
            database?.run {
                sdao()?.getSongsByMediaStoreIds(ids)
            }
        })
            .b(io.reactivex.f.a_2.a())
            .a(io.reactivex.a.b.a_2.a())
            .a(d {
                // The non-null cast throws if the query result is null, so the null-database case
                // cannot reach onSongs as an empty list.
                callback.onSongs(it as List<Song?>)
            }, d { it?.printStackTrace() })
        disposables?.a(data)

    }

    override fun getSongsByAlbum(albumId: String, callback: MusicRepository.SongsCallback) {
        val data = i.a(Callable {
            database?.run {
                sdao()?.getSongsByAlbumKey(albumId)
            }
        })
            .b(io.reactivex.f.a_2.a())
            .a(io.reactivex.a.b.a_2.a())
            .a(d {
                callback.onSongs(it as List<Song?>)
            }, d { it?.printStackTrace() })
        disposables?.a(data)

    }

    override fun getSongsByArtist(artistKey: String, callback: MusicRepository.SongsCallback) {
        val data = i.a(Callable {
            database?.run {
                sdao()?.getSongsByArtistKey(artistKey)
            }
        })
            .b(io.reactivex.f.a_2.a())
            .a(io.reactivex.a.b.a_2.a())
            .a(d {
                callback.onSongs(it as List<Song?>)
            }, d { it?.printStackTrace() })
        disposables?.a(data)

    }

    override fun getSongsByAlbumKeys(albumId: List<String>, callback: MusicRepository.SongsCallback) {
        val data = i.a(Callable {
            database?.run {
                sdao()?.getSongsByAlbumKeys(albumId)
            }
        })
            .b(io.reactivex.f.a_2.a())
            .a(io.reactivex.a.b.a_2.a())
            .a(d {
                callback.onSongs(it as List<Song?>)
            }, d { it?.printStackTrace() })
        disposables?.a(data)

    }

    override fun getSongsByPaths(paths: List<String>, callback: MusicRepository.SongsCallback) {
        val data = i.a(Callable { database?.sdao()?.getSongsByPaths(paths) })
            .a(io.reactivex.a.b.a_2.a())
            .b(io.reactivex.f.a_2.a())
            .a(d {
                callback.onSongs(it as List<Song?>)
            }, d { it?.printStackTrace() })
        disposables?.a(data)
    }

    override fun removeFavorite(song: Song, callback: MusicRepository.DoneCallback) {
        val data = i.a(Callable {
            database?.run {
                fdao()?.deleteByPath(song.path)
            }
        })
            .a(io.reactivex.a.b.a_2.a())
            .b(io.reactivex.f.a_2.a())
            .a(d {
                callback.onDone()

            }, d { it?.printStackTrace() })
        disposables?.a(data)
    }

    /**
     * Deletes the row matching song.path; nothing is written back.
     */
    override fun updateSong(song: Song, callback: MusicRepository.DoneCallback) {
        val data = i.a(Callable {
            database?.run {
                sdao()?.deleteSongByPath(song.path)
            }
        })
            .a(io.reactivex.a.b.a_2.a())
            .b(io.reactivex.f.a_2.a())
            .a(d {
                callback.onDone()
            }, d { it?.printStackTrace() })
        disposables?.a(data)

    }

    /**
     * onFavorite(null) means either that no favorite matches path or that the lookup failed.
     */
    override fun getAlbumArt(path: String, callback: MusicRepository.FavoriteCallback) {
        val imgFav = i.a(Callable { database?.run { fdao()?.findByPath(path) } })
            .a(io.reactivex.a.b.a_2.a())
            .b(io.reactivex.f.a_2.a())
            .a(d {
                callback.onFavorite(it)
            }, d {
                callback.onFavorite(null)
            })
        disposables?.a(imgFav)
    }



    override fun fetchFavorites(callback: MusicRepository.FavoritesCallback) {
        val data = i.a(Callable {
            database?.run {
                fdao()?.all
            }
        })
            .a(io.reactivex.a.b.a_2.a())
            .b(io.reactivex.f.a_2.a())
            .a(d {
                // On error, callers get an empty list rather than no callback.
                callback.onFavorites(it as List<SongFavorite>)
            }, d {
                callback.onFavorites(ArrayList())
            })
        disposables?.a(data)

    }

    override fun fetchRecentlyPlayed(callback: MusicRepository.SongsCallback) {
        val data = i.a(Callable { database?.run { adao()?.recentlyPlayedSongs } })
            .a(io.reactivex.a.b.a_2.a())
            .b(io.reactivex.f.a_2.a())
            .a(d {
                // This cast admits null, unlike the other song callbacks, so a null result reaches
                // the caller as null.
                callback.onSongs(it as List<Song?>?)
            }, d {
                callback.onSongs(ArrayList())
            })
        disposables?.a(data)

    }

    override fun runDone(callback: MusicRepository.DoneCallback) {
        // The media scan runs synchronously on the caller's thread. Only the insert of its results
        // is deferred.
        val allSongs = MusicLibrary.querySongs("", 1, context, false)

        val data = i.a(Callable {
            database?.run {
                sdao()?.insertSongs(allSongs)
            }
        })
            .a(io.reactivex.a.b.a_2.a())
            .b(io.reactivex.f.a_2.a())
            .a(d {
                callback.onDone()
            }, d { it?.printStackTrace() })
        disposables?.a(data)

    }

    override fun fetchPlaylists(callback: MusicRepository.PlaylistsCallback) {
        val data = i.a(Callable { database?.run { pdao()?.all } })
            .a(io.reactivex.a.b.a_2.a())
            .b(io.reactivex.f.a_2.a())
            .a(d {
                callback.onPlaylists(it as List<PlaylistEntity?>?)
            }, d {
                it?.printStackTrace()
            })
        disposables?.a(data)


    }

    override fun fetchResult(callback: MusicRepository.ResultCallback) {
        val data = i.a(Callable { database?.run { pdao()?.nextAutoPlaylistName() } })
            .b(io.reactivex.f.a_2.a())
            .a(io.reactivex.a.b.a_2.a())
            .a(d {
                callback.onResult(it)
            }, d {
                // On error, onSuccess is called in place of onResult, so callers must treat it as
                // "no result".
                callback.onSuccess()
                it?.printStackTrace()
            })

        disposables?.a(data)
    }

    /**
     * No callback is invoked, so the caller never learns whether the update succeeded.
     */
    override fun savePlaylist(playlist:PlaylistEntity) {
        val savePlaylist = i.a(Callable {
            database?.run {
                pdao()?.update(playlist)
            }
        })
            .a(io.reactivex.a.b.a_2.a())
            .b(io.reactivex.f.a_2.a())
            .a()


        disposables?.a(savePlaylist)

    }

    override fun savePlaylistThen(playlist:PlaylistEntity, callback: MusicRepository.DoneCallback) {
        val data = i.a(Callable {
            database?.run {
                pdao()?.insert(playlist)
            }
        })
            .a(io.reactivex.a.b.a_2.a())
            .b(io.reactivex.f.a_2.a())
            .a(d {
                callback.onDone()
            }, d {
                it?.printStackTrace()
            })


        disposables?.a(data)

    }

    /**
     * Recounts the playlist's paths; addPlayTracks calls it after inserting tracks.
     */
    override fun removeRecentBefore(playlistId: Long) {

        val data = i.a(Callable {
            database?.run {
                pdao()?.updatePathsCount(playlistId)
            }
        })
            .a(io.reactivex.a.b.a_2.a())
            .b(io.reactivex.f.a_2.a())
            .a()
        disposables?.a(data)

    }

    /**
     * Track removal is started first as its own chain, and onDone waits only on the playlist-row
     * delete, not on the track removal.
     */
    override fun fetchAlbum(playlistId: Long, callback: MusicRepository.DoneCallback) {
        deletePlaylistsOlderThan(playlistId)
        val data = i.a(Callable { database?.run { pdao()?.deleteById(playlistId) } })
            .a(io.reactivex.a.b.a_2.a())
            .b(io.reactivex.f.a_2.a())
            .a(d {
                callback.onDone()
            }, d {
                it?.printStackTrace()
            })
        disposables?.a(data)
    }

    override fun getSongsByArtistAndAlbum(artistKey: String, albumId: String, callback: MusicRepository.SongsCallback) {
        val data = i.a(Callable {
            database?.run {
                sdao()?.getSongsByArtistAndAlbum(artistKey, albumId)
            }
        })
            .b(io.reactivex.f.a_2.a())
            .a(io.reactivex.a.b.a_2.a())
            .a(d {
                callback.onSongs(it as List<Song?>)
            }, d { it?.printStackTrace() })
        disposables?.a(data)

    }

    /**
     * This overload clears the queue, while the no-argument clearHistory deletes all songs.
     */
    override fun clearHistory(callback: MusicRepository.DoneCallback) {
        val data = i.a(Callable {
            database?.run {
                qdao()?.clearQueue()
            }
        })
            .a(io.reactivex.a.b.a_2.a())
            .b(io.reactivex.f.a_2.a())
            .a(d {
                callback.onDone()
            }, d {
                it?.printStackTrace()
            })
        disposables?.a(data)

    }

    private fun deletePlaylistsOlderThan(playlistId: Long) {
        val data = i.a(Callable {
            database?.run {
                pdao()?.deleteTracksByPlaylist(playlistId)
            }
        })
            .a(io.reactivex.a.b.a_2.a())
            .b(io.reactivex.f.a_2.a())
            .a()
        disposables?.a(data)


    }

    override fun addSongToHistory(song: Song, callback: MusicRepository.DoneCallback) {
        // The timestamp is taken when this method is called, not when the insert runs.
        val recentlyPlayedEntity = RecentlyPlayedEntity(
            song.mediaStoreId,
            song.title,
            song.path,
            Date().time
        )
        // The cutoff is computed when the Callable runs: 7 × 86,400,000 ms = 604,800,000. The
        // insert is started only after this delete succeeds; if the delete fails, the entry is not
        // recorded and callback never fires.
        val data = i.a(Callable {
            database?.run {
                // drop history entries older than one week (in milliseconds)
                adao()?.deleteOlderThan(System.currentTimeMillis() - 604800000)
            }
        })
            .a(io.reactivex.a.b.a_2.a())
            .b(io.reactivex.f.a_2.a())
            .a(d {
                // This nested chain is not added to disposables.
                i.a(Callable {
                    database?.run {
                        adao()?.insert(recentlyPlayedEntity)
                    }
                })
                    .a(io.reactivex.a.b.a_2.a())
                    .b(io.reactivex.f.a_2.a())
                    .a(d {
                        callback.onDone()
                    }, d {
                        it?.printStackTrace()
                    })


            }, d { it?.printStackTrace() })
        disposables?.a(data)


    }

    /**
     * Reads the queued songs, not the song table.
     */
    override fun getAllSongs(callback: MusicRepository.SongsCallback) {
        val data = i.a(Callable {
            database?.run {
                qdao()?.queuedSongs
            }
        })
            .a(io.reactivex.a.b.a_2.a())
            .b(io.reactivex.f.a_2.a())
            .a(d {
                callback.onSongs(it as List<Song?>)
            }, d {
                callback.onSongs(ArrayList())
            })
        disposables?.a(data)

    }

    /**
     * Writes the song through insertSong.
     */
    override fun deleteSong(song: Song, callback: MusicRepository.DoneCallback) {
        val data = i.a(Callable {
            database?.run {
                sdao()?.insertSong(song)
            }
        })
            .a(io.reactivex.a.b.a_2.a())
            .b(io.reactivex.f.a_2.a())
            .a(d {
                callback.onDone()
            }, d { it?.printStackTrace() })
        disposables?.a(data)

    }


    /**
     * songFavorite is declared non-null, so the let block always runs.
     */
    override fun insertSong(songs: Song, callback: MusicRepository.DoneCallback) {
        val songFavorite: SongFavorite = SongFavorite(songs.mediaStoreId, songs.title, songs.path)


        val data = i.a(Callable {
            songFavorite?.let { fav ->
                database?.run {
                    fdao()?.insert(fav)
                }

            }


        }).a(io.reactivex.a.b.a_2.a())
            .b(io.reactivex.f.a_2.a())
            .a(d {
                callback.onDone()
            }, d {
                it?.printStackTrace()
            })
        disposables?.a(data)
    }

    /**
     * Reads every row from sdao rather than fdao.
     */
    override fun getFavorites(callback: MusicRepository.SongsCallback) {
        val data = i.a(Callable {
            database?.run {
                sdao()?.all
            }
        })
            .a(io.reactivex.a.b.a_2.a())
            .b(io.reactivex.f.a_2.a())
            .a(d {
                callback.onSongs(it as List<Song?>)
            }, d {
                it?.printStackTrace()
            })
        disposables?.a(data)

    }

    /**
     * The cutoff is fixed when this method is called, not when the query runs.
     */
    override fun fetchRecentSongs(callback: MusicRepository.SongsCallback) {
        // songs added within the last week (in milliseconds)
        val timeAgoMs = System.currentTimeMillis() - 604800000
        val data = i.a(Callable {
            database?.run {
                sdao()?.getSongsAddedAfter(timeAgoMs)
            }
        })
            .a(io.reactivex.a.b.a_2.a())
            .b(io.reactivex.f.a_2.a())
            .a(d {
                callback.onSongs(it as List<Song?>)
            }, d {
                it?.printStackTrace()
            })
        disposables?.a(data)

    }

    /**
     * Deletes every row in the song table, unlike the callback overload, which clears the queue.
     */
    override fun clearHistory() {
        val data = i.a(Callable {
            database?.run {
                sdao()?.deleteAllSongs()
            }
        })
            .b(io.reactivex.f.a_2.a())
            .a(io.reactivex.a.b.a_2.a())
            .a()
        disposables?.a(data)

    }

    override fun saveQueue(queue: List<SongQueue>, callback: MusicRepository.DoneCallback) {
        val data = i.a(Callable {
            database?.run {
                qdao()?.insertQueue(queue)
            }
        })
            .a(io.reactivex.a.b.a_2.a())
            .b(io.reactivex.f.a_2.a())
            .a(d {
                callback.onDone()
            }, d { it?.printStackTrace() })
        disposables?.a(data)

    }

    override fun addPlayTracks(playTracks: List<PlaylistTrackEntity>, callback: MusicRepository.DoneCallback) {
        val data = i.a(Callable {
            database?.run {
                pdao()?.insertTracks(playTracks)
            }
        })
            .a(io.reactivex.a.b.a_2.a())
            .b(io.reactivex.f.a_2.a())
            .a(d {
                // playTracks must be non-empty, or indexing [0] throws here before onDone. All
                // tracks are taken to belong to the first track's playlist.
                removeRecentBefore(playTracks[0].playlistId)
                callback.onDone()
            }, d { it?.printStackTrace() })


        disposables?.a(data)

    }

    override fun fetchPlaylistSongs(playlistId: Long, callback: MusicRepository.SongsCallback) {
        val data = i.a(Callable {
            database?.run {
                pdao()?.getPlaylistSongs(playlistId)

            }
        })
            .a(io.reactivex.a.b.a_2.a())
            .b(io.reactivex.f.a_2.a())
            .a(d {
                // On error, callers get an empty list.
                callback.onSongs(it as List<Song?>)
            }, d {
                callback.onSongs(ArrayList())
            })
        disposables?.a(data)

    }

    override fun fetchPlaylistById(playlistId: Long, callback: MusicRepository.PlaylistCallback) {
        val data = i.a(Callable {
            database?.run {
                pdao()?.findById(playlistId)
            }
        })
            .a(io.reactivex.a.b.a_2.a())
            .b(io.reactivex.f.a_2.a())
            .a(d {
                callback.onPlaylist(it)

            }, d {
                it?.printStackTrace()
            })
        disposables?.a(data)
    }

    override fun deleteTracksByMediaStoreId(mediaStoreId: Long, callback: MusicRepository.DoneCallback) {
        val data = i.a(Callable {
            database?.run {
                pdao()?.deleteTracksByMediaStoreId(mediaStoreId)
            }
        })
            .a(io.reactivex.a.b.a_2.a())
            .b(io.reactivex.f.a_2.a())
            .a(d {
                callback.onDone()
            }, d {
                it?.printStackTrace()
            })
        disposables?.a(data)
    }

    override fun removeRecentByMediaId(mediaStoreId: Long, callback: MusicRepository.DoneCallback) {
        val data = i.a(Callable {
            database?.run {
                adao()?.deleteByMediaId(mediaStoreId)
            }
        })
            .a(io.reactivex.a.b.a_2.a())
            .b(io.reactivex.f.a_2.a())
            .a(d {
                callback.onDone()
            }, d {
                it?.printStackTrace()
            })
        disposables?.a(data)
    }
}
