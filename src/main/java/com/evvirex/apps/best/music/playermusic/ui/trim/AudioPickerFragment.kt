/*
 * Shows the songs from MusicLibrary in a list, lets the user narrow it with a title search, and
 * hands a picked song either to a callback or to a new TrimFragment2. The fragment's songs list is
 * the same object the TrackAdapter holds, so it is cleared and refilled in place and each change
 * is followed by setSongs to redraw. updateSearch switches between the full list and search mode,
 * while SearchTextWatcher refilters on each edit. Row clicks come back through onItemDismiss with
 * the clicked row's position.
 */
package com.evvirex.apps.best.music.playermusic.ui.trim

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager

import com.evvirex.apps.best.music.playermusic.R
import com.evvirex.apps.best.music.playermusic.data.db.entity.Song
import com.evvirex.apps.best.music.playermusic.databinding.SearchBaseBinding as FragmentAudioBinding
import com.evvirex.apps.best.music.playermusic.ui.ads.AdFragment
import com.evvirex.apps.best.music.playermusic.ui.trim.adapter.TrackAdapter
import com.evvirex.apps.best.music.playermusic.ui.common.SymbolInputFilter
import com.evvirex.apps.best.music.playermusic.ui.common.listeners.ItemDismissListener
import com.evvirex.apps.best.music.playermusic.ui.common.listeners.SelectionModeListener
import com.evvirex.apps.best.music.playermusic.ui.common.store.MusicLibrary
import com.evvirex.apps.best.music.playermusic.util.ClickListener
import com.evvirex.apps.best.music.playermusic.util.UiHelper2 as ToastHelper
import com.evvirex.apps.best.music.playermusic.util.UiHelper

class AudioPickerFragment : AdFragment(), View.OnClickListener, ItemDismissListener {
    private var binding: FragmentAudioBinding? = null
    private var adapter: TrackAdapter? = null
    private var searching = false
    private var callback: ClickListener? = null
    /**
     * Shared with the adapter by reference, so it is never reassigned, only cleared and refilled.
     */
    private val songs = ArrayList<Song>();
    /**
     * One instance kept so the very same listener can be removed and re-added around setText in
     * afterTextChanged.
     */
    private val watcher = SearchTextWatcher()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_audio, container, false)
        // Registered here and unregistered in onDestroy, so registration lasts for the whole
        // fragment, not just its view.
        eventBus.register(this)
        setupViews()
        // The overlay view is shown by getPermissionHelper and hidden by getEventBus, and
        // notifyChange then refreshes the bound values.
        loadNativeAd(binding?.overlayView, object : SelectionModeListener {
            override fun getPermissionHelper() {
                binding?.overlayView?.visibility = View.VISIBLE
                binding?.notifyChange()
            }

            override fun getEventBus() {
                binding?.overlayView?.visibility = View.GONE
                binding?.notifyChange()
            }

        })
        return binding?.root
    }

    override fun onDestroy() {
        eventBus.unregister(this)
        super.onDestroy()

    }

    private fun setupViews() {
        binding?.hintView?.text = getString(R.string.select_audio)
        binding?.setClickListener(this)
        songs.addAll(MusicLibrary.songs)
        adapter = TrackAdapter(songs, this)
        binding?.recyclerView?.layoutManager = LinearLayoutManager(context)
        binding?.recyclerView?.adapter = adapter
        binding?.recyclerView?.isMotionEventSplittingEnabled = false
        // searching starts false, so this first call loads the full library, empties the search
        // text and hides the keyboard.
        updateSearch()
        // Evaluated once at setup against the full library; later search results do not change it.
        binding?.setVisible(songs.isEmpty())
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_back -> {
                binding?.searchedText?.run {
                    UiHelper.setKeyboardVisible(this, false)
                }
                // The keyboard is hidden before popping so it does not stay open over the previous
                // screen.
                fragmentManager?.popBackStackImmediate()
            }
            R.id.close -> {
                searching = false
                updateSearch()
            }
            R.id.search -> {
                searching = true
                updateSearch()
            }
        }
    }

    /**
     * Returns early until the view exists; search on shows a focused, filtered field with the
     * keyboard, search off restores the full library and clears the text.
     */
    fun updateSearch() {
        if (binding == null) {
            return
        }
        val searchBinding = binding!!
        searchBinding.setExpanded(searching)
        if (!searching) {
            songs.clear()
            songs.addAll(MusicLibrary.songs)
            // If the watcher is attached, this also fires afterTextChanged, which on an empty
            // query loads the full library again.
            searchBinding.searchedText.setText("")
            adapter?.setSongs(songs)
            UiHelper.setKeyboardVisible(searchBinding.searchedText, false)
        } else {
            searchBinding.searchedText.visibility = View.VISIBLE
            searchBinding.searchedText.requestFocus()
            // Assigning filters replaces any earlier ones, so reopening search does not stack
            // them.
            searchBinding.searchedText.filters = arrayOf<InputFilter>(SymbolInputFilter(),InputFilter.LengthFilter(30)) // 30 chars limit

            searchBinding.searchedText.addTextChangedListener(watcher)
            UiHelper.setKeyboardVisible(searchBinding.searchedText, true)
        }
    }

    /**
     * Positions at or past the list size, e.g. 5 with 5 songs, show an error toast instead of
     * indexing.
     */
    override fun onItemDismiss(position: Int) {
        if (songs.size > position) {
            if (callback != null) {
                callback?.onSongClicked(songs[position])
            } else {
                val tempFragment = TrimFragment2()
                fragmentManager.run {
                    val bundle = Bundle()
                    // The song goes in as a Serializable under the key "data".
                    bundle.putSerializable("data", songs[position])
                    tempFragment.arguments = bundle
                    addFragment(tempFragment, this)
                }
            }
        } else {
            context?.let {
                ToastHelper.showToast(it, getString(R.string.error_something_went_wrong), false)
            }
        }
    }

    inner class SearchTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            // detached while the text is rewritten so setText doesn't re-enter this watcher
            binding?.searchedText?.removeTextChangedListener(this)
            songs.clear()
            var query = binding?.searchedText?.text?.toString()
            // Only a leading space triggers trimming, which then trims both ends: " rock " becomes
            // "rock", while "rock " is kept as typed.
            if (query != null && query.isNotEmpty() && query[0].toString() == " ")
                query = query.trim()
            binding?.searchedText?.setText(query)
            // setText resets the cursor, so it is moved back to the end of the query.
            binding?.searchedText?.setSelection(query?.length ?: 0)

            if (query != null && query.isNotEmpty()) {
                // Case-insensitive substring match on the title only, e.g. "LOVE" matches "Lovely
                // Day"; artists are not searched.
                MusicLibrary.songs.filter { it.title.contains(query, true) }.run {
                    songs.addAll(this)
                    adapter?.setSongs(songs)
                }
            } else {
                // An empty or null query shows the whole library.
                songs.addAll(MusicLibrary.songs)
                adapter?.setSongs(songs)
            }
            binding?.searchedText?.addTextChangedListener(this)
        }
    }

    override fun onPause() {
        super.onPause()
        binding?.searchedText?.run {
            UiHelper.setKeyboardVisible(this)

        }
    }

}
