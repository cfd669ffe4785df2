package com.evvirex.apps.best.music.playermusic.ui.common.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.evvirex.apps.best.music.playermusic.R
import com.evvirex.apps.best.music.playermusic.data.JayaveluDatabase
import com.evvirex.apps.best.music.playermusic.data.MusicRepository
import com.evvirex.apps.best.music.playermusic.data.db.LocalMusicRepository
import com.evvirex.apps.best.music.playermusic.data.MusicDataSource
import com.evvirex.apps.best.music.playermusic.data.db.entity.PlaylistEntity
import com.evvirex.apps.best.music.playermusic.data.db.entity.PlaylistTrackEntity
import com.evvirex.apps.best.music.playermusic.databinding.RecyclerBaseBinding
import com.evvirex.apps.best.music.playermusic.ui.common.adapters.PlaylistSelectionAdapter
import com.evvirex.apps.best.music.playermusic.ui.common.listeners.ItemDismissListener
import com.evvirex.apps.best.music.playermusic.ui.common.store.SongManager
import com.evvirex.apps.best.music.playermusic.util.ToastUtils

@Suppress("DEPRECATION")
class PlaylistSelectionDialog : DialogFragment(), View.OnClickListener {

    private lateinit var dataManager: MusicRepository
    private lateinit var binding: RecyclerBaseBinding

    private var listener: OnConfirmListener? = null
    /**
     * Holds track ids as strings. Each is parsed with toLong when saved, so a non-numeric entry
     * throws.
     */
    private var selectedTracks: ArrayList<String>? = null
    fun setCallback(callback: OnConfirmListener?) {
        listener = callback
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil
                .inflate(inflater, R.layout.dialog_playlist_selection, container, false)
        // Must run after binding is assigned, because it sets binding.clickListener and its
        // callback fills binding.rvList.
        setupDataManager()
        return binding.root
    }

    private fun setupDataManager() {
        val localRepository = context?.let {
            LocalMusicRepository(JayaveluDatabase.getInstance(it), it)
        }
        // Only the local source is supplied; the other two sources are passed as null.
        dataManager = MusicRepository(null, localRepository, null)
        dataManager.fetchPlaylists(
                object : MusicDataSource.PlaylistsCallback {
                    override fun onPlaylists(playlists: List<PlaylistEntity>?) {
                        if (playlists != null) {
                            // SongManager.playlist is shared and is replaced wholesale so that
                            // adapter positions match the fetched order. A null result keeps the
                            // old contents, and the list is not set up.
                            SongManager.playlist.clear()
                            SongManager.playlist.addAll(playlists)
                            setupRecyclerView()
                        }
                    }

                }
        )
        binding.clickListener = this@PlaylistSelectionDialog
    }

    private fun setupRecyclerView() {
        val dismissListener: ItemDismissListener = object : ItemDismissListener {
            override fun onItemDismiss(position: Int) {
                // The position indexes the same SongManager.playlist handed to the adapter, so a
                // dismissed row maps to the playlist at that index.
                val playlist = SongManager.playlist[position]
                addTracksToPlaylist(playlist)
            }
        }
        val playlistSelectionAdapter = PlaylistSelectionAdapter(SongManager.playlist, dismissListener)
        binding.rvList.apply {
            layoutManager = LinearLayoutManager(this@PlaylistSelectionDialog.context)
            adapter = playlistSelectionAdapter
        }
    }

    private fun addTracksToPlaylist(playlist: PlaylistEntity) {
        val playlistTracks: MutableList<PlaylistTrackEntity> = ArrayList()
        // When no tracks were set, an empty list is still passed to savePlayTracks.
        selectedTracks?.forEach {
            playlistTracks.add(PlaylistTrackEntity(playlist.playlistId, it.toLong()))
        }

        dataManager.savePlayTracks(playlistTracks, object : MusicDataSource.DoneCallback {
            override fun onDone() {
                // Re-fetches after saving so the shared playlist list reflects the new tracks
                // before the dialog closes.
                dataManager.fetchPlaylists(
                        object : MusicDataSource.PlaylistsCallback {
                            override fun onPlaylists(playlists: List<PlaylistEntity>?) {
                                if (playlists != null) {
                                    SongManager.playlist.clear()
                                    SongManager.playlist.addAll(playlists)
                                }
                                // The toast and dismissal happen only while a context is attached.
                                // Once detached, neither runs.
                                context?.let {
                                    ToastUtils.showToast(it, getString(R.string.success_playlist_added), true)
                                    closeDialog()
                                }

                            }

                        }
                )
            }

        })
    }


    override fun onResume() {
        super.onResume()

        val attributes = dialog?.window?.attributes
        attributes?.apply {
            dimAmount = 0.3f
            flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
            width = WindowManager.LayoutParams.WRAP_CONTENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
        }
        dialog?.window?.setGravity(Gravity.CENTER)
        // The dialog cannot be cancelled by back or an outside tap. Only btn_cancel or a finished
        // save or confirm closes it.
        dialog?.setCancelable(false)
        dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        dialog?.window?.attributes = attributes as WindowManager.LayoutParams
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val window: Window? = dialog.window
        // requestFeature has to precede adding content, so it runs here before the dialog is
        // returned.
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onClick(v: View?) {

        when (v?.id) {
            R.id.btn_cancel -> {
                closeDialog()
            }
            R.id.btn_create -> {
                // Without a listener, btn_create does nothing and the dialog stays open.
                listener?.let {
                    it.onTracksConfirmed(selectedTracks ?: arrayListOf())
                    closeDialog()
                }
            }
        }
    }

    private fun closeDialog() {
        dialog?.dismiss()
    }

    fun setTracks(tracks: ArrayList<String>) {
        selectedTracks = tracks
    }

    private var viewCache: java.util.HashMap<Any, Any>? = null

    /**
     * Clears the cached view lookups
     */
    fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }


    interface OnConfirmListener {
        fun onTracksConfirmed(tracks: ArrayList<String>)

    }
}
