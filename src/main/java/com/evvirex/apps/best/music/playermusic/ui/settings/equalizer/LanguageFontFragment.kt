/*
 * Lists either app fonts or app languages and saves the one the user picks. The `is_font` argument
 * chooses the string array and title. The stored index preselects a row and scrolls to it.
 * `onItemDismiss` writes the chosen index to `PreferencesSettings`, recreates the activity and
 * posts `ThemeChanged`. The fragment registers on the event bus when its view is created and
 * unregisters in `onDestroy`.
 */
package com.evvirex.apps.best.music.playermusic.ui.settings.equalizer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.evvirex.apps.best.music.playermusic.R
import com.evvirex.apps.best.music.playermusic.data.playback.PreferencesSettings
import com.evvirex.apps.best.music.playermusic.databinding.ToolbarBaseBinding
import com.evvirex.apps.best.music.playermusic.ui.ads.AdFragment
import com.evvirex.apps.best.music.playermusic.ui.common.listeners.ItemDismissListener
import com.evvirex.apps.best.music.playermusic.ui.events.ThemeChanged
import com.evvirex.apps.best.music.playermusic.ui.settings.adapter.LanguageFontAdapter

class LanguageFontFragment : AdFragment(), View.OnClickListener, ItemDismissListener {


    private var binding: ToolbarBaseBinding? = null
    /**
     * Entries of the chosen string array; a position in this list is what gets stored as the
     * preference.
     */
    private val items = arrayListOf<String>()
    private var prefs: PreferencesSettings? = null
    /**
     * Row shown as selected and scrolled to; it stays 0 when preferences are unavailable.
     */
    private var selectedIndex = 0
    private var isFont = false
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_app_lang_font, container, false)
        binding?.clickListener = this
        prefs = context?.let { PreferencesSettings(it) }
        setupContent()
        eventBus.register(this)
        return binding?.root
    }

    override fun onDestroy() {
        eventBus.unregister(this)
        super.onDestroy()
    }

    private fun setupContent() {
        // A missing bundle or a missing key both give false, so the language list is the default.
        isFont = arguments?.getBoolean("is_font") == true
        items.clear()
        items.addAll(resources.getStringArray(if (isFont) R.array.fonts else R.array.languages))
        // Falls back to 0 when `prefs` is null, for example when there was no context.
        selectedIndex = if (isFont) prefs?.fontType ?: 0 else prefs?.appLanguage ?: 0
        binding?.okayView?.text = getString(if (isFont) R.string.app_font else R.string.app_language)
        setupRecycler()
    }

    private fun setupRecycler() {
        binding?.recyclerView?.layoutManager = LinearLayoutManager(context)
        binding?.recyclerView?.adapter = LanguageFontAdapter(items, this, selectedIndex)
        binding?.recyclerView?.scrollToPosition(selectedIndex)
    }

    /**
     * Used as the selection callback from `LanguageFontAdapter`. Out-of-range indexes are ignored:
     * with 5 items, -1 and 5 do nothing while 0 to 4 are saved.
     */
    override fun onItemDismiss(index: Int) {
        if (index > -1 && items.size > index) {
            when(isFont) {
                true -> {
                    prefs?.fontType = index
                }
                else -> {
                    // Records that the language came from an explicit user choice before the index
                    // itself is stored.
                    prefs?.isUserSelectSystemLang = true
                    prefs?.appLanguage = index
                }
            }
            // Recreating the activity applies the new font or language; the event then tells other
            // subscribers.
            activity?.recreate()
            eventBus.post(ThemeChanged())
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_back -> fragmentManager?.popBackStackImmediate()
        }
    }

    override fun onDestroyView() {

        super.onDestroyView()
    }
}
