/*
 * Shows a dialog that asks for a playlist name, either to create a new playlist (optionally with
 * songs) or to rename an existing one. Callers pick the mode with setCreateArguments or
 * setRenameTarget before showing it, and those fields go into the saved instance state and come
 * back from it. bindViews builds a repository over the local database and fills the label, button
 * text and input for the mode. The create button runs submitName, which checks the name against
 * MusicLibrary's playlists. It then either renames and saves the playlist, or runs a callback
 * chain: save the playlist, save its tracks, reload all playlists into the MusicLibrary cache,
 * then show a toast, notify the listener and dismiss.
 */
package com.evvirex.apps.best.music.playermusic.ui.common.dialogs

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import com.evvirex.apps.best.music.playermusic.R
import com.evvirex.apps.best.music.playermusic.data.JayaveluDatabase
import com.evvirex.apps.best.music.playermusic.data.MusicRepository
import com.evvirex.apps.best.music.playermusic.data.db.LocalMusicRepository
import com.evvirex.apps.best.music.playermusic.data.db.MusicRepository as MusicDataSource
import com.evvirex.apps.best.music.playermusic.data.db.entity.PlaylistEntity
import com.evvirex.apps.best.music.playermusic.data.db.entity.PlaylistTrackEntity
import com.evvirex.apps.best.music.playermusic.databinding.InputFieldBinding
import com.evvirex.apps.best.music.playermusic.ui.common.store.MusicLibrary
import com.evvirex.apps.best.music.playermusic.util.MusicLibrary as PlaylistUtils
import com.evvirex.apps.best.music.playermusic.util.ServiceListener
import com.evvirex.apps.best.music.playermusic.util.UiHelper2

class PlaylistDialogFragment : DialogFragment(), View.OnClickListener {

    /**
     * Set in onCreateView; every use goes through safe calls.
     */
    private var binding: InputFieldBinding? = null

    private var isCreateMode = false
    private var playlistRepository: MusicRepository? = null

    private var playlistName: String? = null

    /**
     * Each id is parsed with toLong in createPlaylist, so a non-numeric id throws
     * NumberFormatException there.
     */
    private var songIds: ArrayList<String>? = null
    /**
     * Gets onServiceStopped after a successful rename or create; when null, no one is notified.
     */
    private var listener: ServiceListener? = null

    fun setListener(listener: ServiceListener?) {
        this.listener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_playlist, container, false)
        // Restored only when a bundle exists, using the same keys that onSaveInstanceState writes.
        savedInstanceState?.let {
            isCreateMode = it.getBoolean("create_mode")
            playlistName = it.getString("playlist_name")
            songIds = it.getStringArrayList("song_ids")
        }
        bindViews()
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
    }

    private fun bindViews() {
        // When the fragment has no context, this is null and the repository is built without a
        // local source.
        val localRepository = context?.let { LocalMusicRepository(JayaveluDatabase.getInstance(it), it) }

        playlistRepository = com.evvirex.apps.best.music.playermusic.data.MusicRepository(
            null,
            localRepository,
            null
        )

        binding?.clickHandler = this
        if (isCreateMode) {
            binding?.labelText?.text = getString(R.string.txt_new_playlist)
            binding?.secondText?.text = getString(R.string.create)

            // Pre-fill the input with a suggested name, falling back to the default playlist title
            playlistRepository?.fetchNextPlaylistName(object :
                MusicDataSource.ResultCallback {
                override fun onResult(result: String?) {
                    if (result != null) {
                        binding?.inputEdit?.setText(result)
                    } else {
                        binding?.inputEdit?.setText(getString(R.string.playlist))
                    }
                    // Puts the cursor at the end of the text, so a suggested "Playlist 3" gets
                    // selection 10.
                    binding?.inputEdit?.setSelection(binding?.inputEdit?.text?.length ?: 0)
                }

                override fun onSuccess() {
                    binding?.inputEdit?.setText(getString(R.string.playlist))
                    binding?.inputEdit?.setSelection(getString(R.string.playlist).length)
                }
            })
        } else {
            binding?.labelText?.text = getString(R.string.txt_rename_playlist)
            binding?.inputEdit?.setText(playlistName)
            binding?.secondText?.text = getString(R.string.rename)
            // A null playlistName leaves the field empty with the cursor at 0.
            binding?.inputEdit?.setSelection(playlistName?.length ?: 0)
        }
    }

    private fun dismissDialog() {
        dialog?.dismiss()
    }

    override fun onResume() {
        super.onResume()
        // Dims the content behind the dialog to 30%; the flags assignment replaces any existing
        // flags in these attributes with only FLAG_DIM_BEHIND before they are written back.
        val windowParams = dialog?.window?.attributes
        windowParams?.dimAmount = 0.30f
        windowParams?.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
        dialog?.setCancelable(true)
        dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        dialog?.window?.attributes = windowParams as WindowManager.LayoutParams
    }

    override
    fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // A window feature must be requested before content is set, which is why this happens
        // here, before DialogFragment attaches its view.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onClick(view: View?) {
        val id = view?.id
        // Clicks on views with any other id are ignored.
        if (id == R.id.btn_create) {
            submitName()
        } else if (id == R.id.btn_cancel) {
            dismissDialog()
        }
    }

    private fun submitName() {
        // A null text becomes an empty string, which leads to the empty-field error below.
        val name = binding?.inputEdit?.text?.toString()?.trim() ?: ""
        if (!TextUtils.isEmpty(name)) {

            // The name is checked against the cached playlists by title. In rename mode, keeping
            // the current name also finds a match, so it shows this error.
            val obj = MusicLibrary.findPlaylistByTitle(name)
            if (obj != null) {
                binding?.inputLayout?.error = getString(R.string.error_this_name_exist_in_list)
            } else {
                binding?.inputLayout?.error = null
                if (isCreateMode) {
                    createPlaylist(name)
                } else {
                    val playlist =
                        PlaylistUtils.findTrackByTitle(playlistName ?: "")
                    if (playlist != null) {
                        playlist.rename(name)
                        playlistRepository?.savePlaylist(playlist)
                        dismissDialog()
                        // The toast and listener call only happen while a context is still
                        // attached.
                        context?.let {
                            UiHelper2.showToast(
                                it, getString(R.string.success_playlist_renamed),
                                true
                            )
                            listener?.onServiceStopped()
                        }
                    }
                }
            }
        } else {
            binding?.inputLayout?.error = getString(R.string.error_empty_field)
        }
    }

    private fun createPlaylist(name: String) {

        // The creation time in seconds is the playlist id; its tracks refer to it
        val utcTime = System.currentTimeMillis() / 1000
        val playlistEntity = PlaylistEntity(
            utcTime,
            name,
            System.currentTimeMillis().toString(),
            System.currentTimeMillis().toString()
        )
        val playlistTracks: ArrayList<PlaylistTrackEntity> = ArrayList()

        // A null songIds gives an empty track list.
        songIds?.forEach {
            playlistTracks.add(PlaylistTrackEntity(
                utcTime,
                it.toLong()
            ))
        }

        // The playlist is saved first, and the tracks are inserted only in the callback, so they
        // refer to a stored playlist id.
        playlistRepository?.savePlaylistThen(playlistEntity,
            SongsAddCallback(playlistTracks)
        )
    }

    /**
     * Call before the dialog is shown; these values are kept in fields and the saved instance state.
     */
    fun setCreateArguments(
        createMode: Boolean,
        playlistName: String,
        songIds: ArrayList<String>?
    ) {
        this.songIds = songIds
        this.isCreateMode = createMode
        this.playlistName = playlistName
    }

    /**
     * Forces rename mode and leaves any earlier songIds unchanged.
     */
    fun setRenameTarget(playlistName: String) {
        isCreateMode = false
        this.playlistName = playlistName
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("create_mode", isCreateMode)
        outState.putString("playlist_name", playlistName)
        outState.putStringArrayList("song_ids", songIds)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The first step of the chain that runs once the playlist row is saved: insert tracks, reload
     * playlists, refresh the cache, then finish.
     */
    inner class SongsAddCallback(var playlistTracks: ArrayList<PlaylistTrackEntity>) :
        MusicDataSource.DoneCallback {
        inner class PlaylistReloadCallback : MusicDataSource.DoneCallback {
            override fun onDone() {
                // Fetches every playlist so the cache includes the new one.
                playlistRepository?.fetchPlaylists(CacheRefreshListener())
            }

            inner class CacheRefreshListener : MusicDataSource.PlaylistsCallback {
                override  fun onPlaylists(playlists: MutableList<PlaylistEntity>?) {
                    // Replaces the whole cache. With a null result it stays empty, and later
                    // duplicate checks in submitName then find no titles.
                    MusicLibrary.playlists.clear()
                    if (playlists != null) {
                        MusicLibrary.playlists.addAll(playlists)
                    }

                    showSuccessAndDismiss()
                }

            }
        }

        override fun onDone() {
            // With no tracks, the playlists are reloaded and the cache refreshed directly.
            if (playlistTracks.isNotEmpty()) {
                playlistRepository?.savePlayTracks(
                    playlistTracks,
                    PlaylistReloadCallback()
                )
            } else {
                PlaylistReloadCallback().onDone()
            }
        }

        private fun showSuccessAndDismiss() {

            context?.let {

                // Picks "added" when songIds holds at least one id (for example ["12"]) and
                // "created" when it is null or empty.
                val message = if (songIds != null && songIds?.isEmpty() != true) {
                    getString(R.string.success_playlist_added)
                } else {
                    getString(R.string.success_playlist_created)
                }

                UiHelper2.showToast(it, message, true)
                listener?.onServiceStopped()
                // With no context, none of this runs: no toast, no listener call, and the dialog
                // stays open.
                dismissDialog()
            }
        }


    }
}
