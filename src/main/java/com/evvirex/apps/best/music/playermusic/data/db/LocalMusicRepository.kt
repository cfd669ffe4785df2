/*
 * Implements MusicRepository by running each JayaveluDatabase DAO call inside a one-shot RxJava
 * Single, doing the work on a background scheduler and delivering the outcome to the passed
 * callback on the Android main thread. Most methods are a single read or write, but some chain
 * further work from their success handler: savePlaylists fills each playlist's tracks,
 * savePlayTracks recounts the playlist, and addRecentlyPlayed prunes old history before inserting.
 * The importDeviceSongs and addSongsToPlaylists methods first query songs through MusicLibrary on
 * the calling thread and then store them. The state shared by the methods is the disposables
 * holder. importDeviceSongs and deleteAllSongs share Schedulers.single(), so they run one at a
 * time in request order.
 */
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
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.Date
import java.util.concurrent.Callable

/**
 * The database may be null. Each call goes through database?.run, so a missing database or DAO
 * makes the callable return null. RxJava 2's fromCallable signals a null result as an error, so
 * the error consumer of that chain runs instead of the success one.
 */
class LocalMusicRepository(
    private val database: JayaveluDatabase?,
    private val context: Context
) : MusicRepository {
    /**
     * Every chain started below is handed to this holder, except the nested insert in
     * addRecentlyPlayed.
     */
    private var disposables: CompositeDisposable? = CompositeDisposable()

    /**
     * The callback is handed on to addSongsToPlaylists, so it fires only once the tracks of every
     * playlist have been stored. If the playlist insert itself fails, only the stack trace is
     * printed and the callback is never called.
     */
    override fun savePlaylists(playlist: List<PlaylistEntity>, callback: MusicRepository.DoneCallback) {
        val data = Single.fromCallable(Callable {
            database?.run {
                playlistDao?.insertAll(playlist)

            }

        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { addSongsToPlaylists(context,callback, playlist) }, Consumer { it?.printStackTrace() })
        disposables?.add(data)
    }


    /**
     * With an empty list, forEach does nothing and callback never fires. A failed track insert
     * also counts down, so onDone is reached after the last playlist either way.
     */
    private fun addSongsToPlaylists(context: Context,callback: MusicRepository.DoneCallback, list: List<PlaylistEntity>) {
        // Counts down the playlists still being filled; the callback fires after the last one.
        var count = list.size
        list.forEach {
            // This MusicLibrary query runs synchronously on the calling thread before the chain is
            // built. When it is reached from savePlaylists, that thread is the main thread.
            val songs = MusicLibrary.getPlaylistSongs(context, it.playlistId)
            val data = Single.fromCallable(Callable {
                database?.run {
                    playlistDao?.insertTracks(songs)
                }

            }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // Both consumers run on the main thread because of observeOn, so only one
                    // result touches count at a time. Example with three playlists: count starts
                    // at 3, the first result lowers it to 2, the second to 1, and the third sees 1
                    // and calls onDone.
                    if (count == 1)
                    callback.onDone()
                    else
                    count--      }, Consumer {
                    // The error path follows the same countdown as the success path, so a failed
                    // playlist still lets the callback fire.
                    it?.printStackTrace()
                    if (count == 1)
                    callback.onDone()
                    else
                    count--
                })
            disposables?.add(data)

        }
    }

    /**
     * Like the other fetch methods, the query runs on the io scheduler and the list reaches
     * onSongs on the main thread. On failure only the stack trace is printed, and the callback is
     * not called.
     */
    override fun fetchSongsByIds(ids: List<String>, callback: MusicRepository.SongsCallback) {
        val data = Single.fromCallable(Callable {
            database?.run {
                songDao?.getSongsByMediaStoreIds(ids)
            }
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                // The cast is unchecked: whatever list the DAO returned is passed through as
                // List<Song?>.
                callback.onSongs(it as List<Song?>)
            }, Consumer { it?.printStackTrace() })
        disposables?.add(data)

    }

    /**
     * The album id is passed to getSongsByAlbumKey unchanged.
     */
    override fun fetchSongsByAlbum(albumId: String, callback: MusicRepository.SongsCallback) {
        val data = Single.fromCallable(Callable {
            database?.run {
                songDao?.getSongsByAlbumKey(albumId)
            }
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                callback.onSongs(it as List<Song?>)
            }, Consumer { it?.printStackTrace() })
        disposables?.add(data)

    }

    /**
     * The songs are read by artist key, and the result and failures are handled as in
     * fetchSongsByIds.
     */
    override fun fetchSongsByArtist(artistKey: String, callback: MusicRepository.SongsCallback) {
        val data = Single.fromCallable(Callable {
            database?.run {
                songDao?.getSongsByArtistKey(artistKey)
            }
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                callback.onSongs(it as List<Song?>)
            }, Consumer { it?.printStackTrace() })
        disposables?.add(data)

    }

    /**
     * Despite the name, this reads songs through getSongsByAlbumKeys, so the callback receives
     * songs matching any of the given keys, not album rows.
     */
    override fun fetchAlbumsByIds(albumId: List<String>, callback: MusicRepository.SongsCallback) {
        val data = Single.fromCallable(Callable {
            database?.run {
                songDao?.getSongsByAlbumKeys(albumId)
            }
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                callback.onSongs(it as List<Song?>)
            }, Consumer { it?.printStackTrace() })
        disposables?.add(data)

    }

    /**
     * subscribeOn takes effect wherever it sits in an RxJava chain, so here too the query runs on
     * io and the result arrives on the main thread.
     */
    override fun fetchSongsByPaths(paths: List<String>, callback: MusicRepository.SongsCallback) {
        val data = Single.fromCallable(Callable { database?.songDao?.getSongsByPaths(paths) })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(Consumer {
                callback.onSongs(it as List<Song?>)
            }, Consumer { it?.printStackTrace() })
        disposables?.add(data)
    }

    /**
     * The favorite is matched by song.path alone, so the other fields of the passed Song play no
     * part.
     */
    override fun removeFavorite(song: Song, callback: MusicRepository.DoneCallback) {
        val data = Single.fromCallable(Callable {
            database?.run {
                favoriteDao?.deleteByPath(song.path)
            }
        })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(Consumer {
                callback.onDone()

            }, Consumer { it?.printStackTrace() })
        disposables?.add(data)
    }

    /**
     * The song row is deleted by path. Favorites, playlist tracks and recently played entries are
     * left as they are.
     */
    override fun deleteSongByPath(song: Song, callback: MusicRepository.DoneCallback) {
        val data = Single.fromCallable(Callable {
            database?.run {
                songDao?.deleteSongByPath(song.path)
            }
        })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(Consumer {
                callback.onDone()
            }, Consumer { it?.printStackTrace() })
        disposables?.add(data)

    }

    /**
     * Any failure, including a null from a missing database or DAO or from the lookup itself,
     * reaches the error consumer. The caller then gets onFavorite(null), so it always hears back.
     */
    override fun findFavorite(path: String, callback: MusicRepository.FavoriteCallback) {
        val imgFav = Single.fromCallable(Callable { database?.run { favoriteDao?.findByPath(path) } })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(Consumer {
                callback.onFavorite(it)
            }, Consumer {
                callback.onFavorite(null)
            })
        disposables?.add(imgFav)
    }



    /**
     * On failure the callback receives an empty list rather than nothing, so callers always get an
     * answer.
     */
    override fun fetchFavorites(callback: MusicRepository.FavoritesCallback) {
        val data = Single.fromCallable(Callable {
            database?.run {
                favoriteDao?.getAll()
            }
        })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(Consumer {
                callback.onFavorites(it as List<SongFavorite>)
            }, Consumer {
                callback.onFavorites(ArrayList())
            })
        disposables?.add(data)

    }

    /**
     * The result is cast to a nullable list before being passed on, and a failure yields an empty
     * list.
     */
    override fun fetchRecentlyPlayed(callback: MusicRepository.SongsCallback) {
        val data = Single.fromCallable(Callable { database?.run { recentlyPlayedDao?.getRecentlyPlayedSongs() } })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(Consumer {
                callback.onSongs(it as List<Song?>?)
            }, Consumer {
                callback.onSongs(ArrayList())
            })
        disposables?.add(data)

    }

    /**
     * The device songs are queried synchronously on the calling thread when this is called. Only
     * the insertion runs on the background scheduler.
     */
    override fun importDeviceSongs(callback: MusicRepository.DoneCallback) {
        val allSongs = MusicLibrary.querySongs("", 1, context, false)

        val data = Single.fromCallable(Callable {
            database?.run {
                songDao?.insertSongs(allSongs)
            }
        })
            .observeOn(AndroidSchedulers.mainThread())
            // deleteAllSongs's thread: a clearing asked for before this fill runs before it
            .subscribeOn(Schedulers.single())
            .subscribe(Consumer {
                callback.onDone()
            }, Consumer { it?.printStackTrace() })
        disposables?.add(data)

    }

    /**
     * On failure only the stack trace is printed, and onPlaylists is not called.
     */
    override fun fetchPlaylists(callback: MusicRepository.PlaylistsCallback) {
        val data = Single.fromCallable(Callable { database?.run { playlistDao?.getAll() } })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(Consumer {
                callback.onPlaylists(it as List<PlaylistEntity?>?)
            }, Consumer {
                it?.printStackTrace()
            })
        disposables?.add(data)


    }

    /**
     * A success passes the name to onResult. A failure calls onSuccess instead, with no value,
     * before printing the trace.
     */
    override fun fetchNextPlaylistName(callback: MusicRepository.ResultCallback) {
        val data = Single.fromCallable(Callable { database?.run { playlistDao?.nextAutoPlaylistName() } })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                callback.onResult(it)
            }, Consumer {
                callback.onSuccess()
                it?.printStackTrace()
            })

        disposables?.add(data)
    }

    /**
     * This updates an existing playlist row with no callback. subscribe() with no consumers sends
     * any error to RxJava's global error handler.
     */
    override fun savePlaylist(playlist:PlaylistEntity) {
        val savePlaylist = Single.fromCallable(Callable {
            database?.run {
                playlistDao?.update(playlist)
            }
        })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe()


        disposables?.add(savePlaylist)

    }

    /**
     * Unlike savePlaylist, this inserts the row, and it reports completion through the callback.
     */
    override fun savePlaylistThen(playlist:PlaylistEntity, callback: MusicRepository.DoneCallback) {
        val data = Single.fromCallable(Callable {
            database?.run {
                playlistDao?.insert(playlist)
            }
        })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(Consumer {
                callback.onDone()
            }, Consumer {
                it?.printStackTrace()
            })


        disposables?.add(data)

    }

    /**
     * Recounts the playlist's paths; savePlayTracks calls it after inserting tracks.
     */
    override fun recountPlaylist(playlistId: Long) {

        // The recount runs as its own chain with no callback, so callers are not told when the
        // count is current.
        val data = Single.fromCallable(Callable {
            database?.run {
                playlistDao?.updatePathsCount(playlistId)
            }
        })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe()
        disposables?.add(data)

    }

    /**
     * Two separate chains are started on the io scheduler, first the track deletion and then the
     * row deletion. The callback is tied only to the row deletion.
     */
    override fun deletePlaylist(playlistId: Long, callback: MusicRepository.DoneCallback) {
        deletePlaylistsOlderThan(playlistId)
        val data = Single.fromCallable(Callable { database?.run { playlistDao?.deleteById(playlistId) } })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(Consumer {
                callback.onDone()
            }, Consumer {
                it?.printStackTrace()
            })
        disposables?.add(data)
    }

    /**
     * Both keys are passed to one DAO query. Results and failures are handled as in the other song
     * fetches.
     */
    override fun loadSongsByArtistAndAlbum(artistKey: String, albumId: String, callback: MusicRepository.SongsCallback) {
        val data = Single.fromCallable(Callable {
            database?.run {
                songDao?.getSongsByArtistAndAlbum(artistKey, albumId)
            }
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                callback.onSongs(it as List<Song?>)
            }, Consumer { it?.printStackTrace() })
        disposables?.add(data)

    }

    /**
     * This clears the queue, while deleteAllSongs deletes all songs.
     */
    override fun clearSavedQueue(callback: MusicRepository.DoneCallback) {
        // On success onDone is called. On failure only the trace is printed.
        val data = Single.fromCallable(Callable {
            database?.run {
                songQueueDao?.clearQueue()
            }
        })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(Consumer {
                callback.onDone()
            }, Consumer {
                it?.printStackTrace()
            })
        disposables?.add(data)

    }

    /**
     * This removes the track rows of the given playlist id through deleteTracksByPlaylist. It has
     * no callback, and errors go to RxJava's global handler.
     */
    private fun deletePlaylistsOlderThan(playlistId: Long) {
        val data = Single.fromCallable(Callable {
            database?.run {
                playlistDao?.deleteTracksByPlaylist(playlistId)
            }
        })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe()
        disposables?.add(data)


    }

    override fun addRecentlyPlayed(song: Song, callback: MusicRepository.DoneCallback) {
        // The timestamp is taken on the calling thread at the moment of the call, not when the
        // insert runs.
        val recentlyPlayedEntity = RecentlyPlayedEntity(
            song.mediaStoreId,
            song.title,
            song.path,
            Date().time
        )
        // The pruning runs first, and the insert is chained from its success, so the two database
        // steps run in that order.
        val data = Single.fromCallable(Callable {
            database?.run {
                // drop history entries older than one week (in milliseconds)
                recentlyPlayedDao?.deleteOlderThan(System.currentTimeMillis() - 604800000)
            }
        })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(Consumer {
                // This inner chain is started only if the pruning succeeded. If the pruning fails,
                // neither the insert nor the callback happens.
                Single.fromCallable(Callable {
                    database?.run {
                        recentlyPlayedDao?.insert(recentlyPlayedEntity)
                    }
                })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(Consumer {
                        callback.onDone()
                    }, Consumer {
                        it?.printStackTrace()
                    })


            }, Consumer { it?.printStackTrace() })
        disposables?.add(data)


    }

    /**
     * On failure the callback receives an empty list.
     */
    override fun fetchQueueSongs(callback: MusicRepository.SongsCallback) {
        val data = Single.fromCallable(Callable {
            database?.run {
                songQueueDao?.getQueuedSongs()
            }
        })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(Consumer {
                callback.onSongs(it as List<Song?>)
            }, Consumer {
                callback.onSongs(ArrayList())
            })
        disposables?.add(data)

    }

    /**
     * The single song is inserted through insertSong, and onDone fires after it.
     */
    override fun saveSong(song: Song, callback: MusicRepository.DoneCallback) {
        val data = Single.fromCallable(Callable {
            database?.run {
                songDao?.insertSong(song)
            }
        })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(Consumer {
                callback.onDone()
            }, Consumer { it?.printStackTrace() })
        disposables?.add(data)

    }


    override fun addFavorite(songs: Song, callback: MusicRepository.DoneCallback) {
        // Only mediaStoreId, title and path are copied from the song into the favorite row.
        val songFavorite: SongFavorite = SongFavorite(songs.mediaStoreId, songs.title, songs.path)


        val data = Single.fromCallable(Callable {
            // songFavorite has a non-null type, so the let block always runs.
            songFavorite?.let { fav ->
                database?.run {
                    favoriteDao?.insert(fav)
                }

            }


        }).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(Consumer {
                callback.onDone()
            }, Consumer {
                it?.printStackTrace()
            })
        disposables?.add(data)
    }

    /**
     * Reads every row from songDao rather than favoriteDao.
     */
    override fun fetchLibrarySongs(callback: MusicRepository.SongsCallback) {
        // On failure only the stack trace is printed, and onSongs is not called.
        val data = Single.fromCallable(Callable {
            database?.run {
                songDao?.getAllSongs()
            }
        })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(Consumer {
                callback.onSongs(it as List<Song?>)
            }, Consumer {
                it?.printStackTrace()
            })
        disposables?.add(data)

    }

    /**
     * The cutoff is fixed here on the calling thread. Example: called at time t, the query returns
     * songs added after t − 604,800,000, which is 7 × 86,400,000 ms per day.
     */
    override fun fetchRecentlyAdded(callback: MusicRepository.SongsCallback) {
        // songs added within the last week (in milliseconds)
        val timeAgoMs = System.currentTimeMillis() - 604800000
        val data = Single.fromCallable(Callable {
            database?.run {
                songDao?.getSongsAddedAfter(timeAgoMs)
            }
        })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(Consumer {
                callback.onSongs(it as List<Song?>)
            }, Consumer {
                it?.printStackTrace()
            })
        disposables?.add(data)

    }

    /**
     * Deletes every row in the song table, unlike clearSavedQueue, which clears the queue.
     */
    override fun deleteAllSongs() {
        // This runs on the same single-thread scheduler as importDeviceSongs, so it waits behind
        // any import already queued and has no callback.
        val data = Single.fromCallable(Callable {
            database?.run {
                songDao?.deleteAllSongs()
            }
        })
            .subscribeOn(Schedulers.single())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
        disposables?.add(data)

    }

    /**
     * The given rows are inserted without clearing the queue first. Clearing is done separately by
     * clearSavedQueue.
     */
    override fun saveQueue(queue: List<SongQueue>, callback: MusicRepository.DoneCallback) {
        val data = Single.fromCallable(Callable {
            database?.run {
                songQueueDao?.insertQueue(queue)
            }
        })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(Consumer {
                callback.onDone()
            }, Consumer { it?.printStackTrace() })
        disposables?.add(data)

    }

    /**
     * The tracks are inserted first. Recounting happens only after a successful insert.
     */
    override fun savePlayTracks(playTracks: List<PlaylistTrackEntity>, callback: MusicRepository.DoneCallback) {
        val data = Single.fromCallable(Callable {
            database?.run {
                playlistDao?.insertTracks(playTracks)
            }
        })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(Consumer {
                // The playlist id is taken from the first track, so the list must not be empty and
                // is treated as belonging to one playlist.
                recountPlaylist(playTracks[0].playlistId)
                callback.onDone()
            }, Consumer { it?.printStackTrace() })


        disposables?.add(data)

    }

    /**
     * The songs of the playlist are read through playlistDao. A failure gives the callback an
     * empty list.
     */
    override fun fetchSongs(playlistId: Long, callback: MusicRepository.SongsCallback) {
        val data = Single.fromCallable(Callable {
            database?.run {
                playlistDao?.getPlaylistSongs(playlistId)

            }
        })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(Consumer {
                callback.onSongs(it as List<Song?>)
            }, Consumer {
                callback.onSongs(ArrayList())
            })
        disposables?.add(data)

    }

    /**
     * A failure, or a null from the lookup or from a missing database, ends in onPlaylist(null),
     * so the caller always gets a reply.
     */
    override fun fetchPlaylist(playlistId: Long, callback: MusicRepository.PlaylistCallback) {
        val data = Single.fromCallable(Callable {
            database?.run {
                playlistDao?.findById(playlistId)
            }
        })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(Consumer {
                callback.onPlaylist(it)

            }, Consumer {
                it?.printStackTrace()
                callback.onPlaylist(null)
            })
        disposables?.add(data)
    }

    /**
     * This removes the tracks with that mediaStoreId from every playlist in one DAO call. It does
     * not call recountPlaylist afterwards.
     */
    override fun removeSongFromPlaylists(mediaStoreId: Long, callback: MusicRepository.DoneCallback) {
        val data = Single.fromCallable(Callable {
            database?.run {
                playlistDao?.deleteTracksByMediaStoreId(mediaStoreId)
            }
        })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(Consumer {
                callback.onDone()
            }, Consumer {
                it?.printStackTrace()
            })
        disposables?.add(data)
    }

    /**
     * The history entries are removed by media id, and onDone fires after the deletion succeeds.
     */
    override fun removeRecentlyPlayed(mediaStoreId: Long, callback: MusicRepository.DoneCallback) {
        val data = Single.fromCallable(Callable {
            database?.run {
                recentlyPlayedDao?.deleteByMediaId(mediaStoreId)
            }
        })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(Consumer {
                callback.onDone()
            }, Consumer {
                it?.printStackTrace()
            })
        disposables?.add(data)
    }
}
