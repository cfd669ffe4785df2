/*
 * Presents the available player skins in a two-column grid and offers a shortcut into the skin
 * player. The layout is shared with the language and font screen, retitled for skins.
 * `SkinAdapter` calls back through `onItemDismiss`, which reveals the title view once the play
 * queue has items. Tapping that view starts the skin activity with the current progress and
 * finishes the hosting activity.
 */
package com.evvirex.apps.best.music.playermusic.ui.settings.equalizer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import com.evvirex.apps.best.music.playermusic.R
import com.evvirex.apps.best.music.playermusic.databinding.ToolbarBaseBinding
import com.evvirex.apps.best.music.playermusic.ui.ads.AdFragment
import com.evvirex.apps.best.music.playermusic.ui.common.listeners.ItemDismissListener
import com.evvirex.apps.best.music.playermusic.ui.common.store.MusicLibrary
import com.evvirex.apps.best.music.playermusic.ui.custom.SpacesItemDecoration
import com.evvirex.apps.best.music.playermusic.ui.settings.adapter.SkinAdapter
import com.evvirex.apps.best.music.playermusic.util.AppHelper

class SkinsFragment: AdFragment(), ItemDismissListener {
    private var binding : ToolbarBaseBinding? = null
    private  var adapter: SkinAdapter? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater,R.layout.fragment_app_lang_font,container,false)


        binding?.clickListener= object : View.OnClickListener{
            override fun onClick(v: View?) {
                fragmentManager?.popBackStackImmediate()
            }
        }
        // `okayView` carries the screen title in the shared layout.
        binding?.okayView?.text = getString(R.string.music_player_skins)
        setupList()
        // Finishing the host activity after the start call removes it from the task, so going back
        // skips it.
        binding?.titleView?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                launchPlayer()
                activity?.finish()
            }
        })
        return binding?.root
    }

    /**
     * Sets the shared source type to 2 and passes 2 as `launch_from`. The current progress percent
     * from `MusicLibrary` is sent under `seek_pos`.
     */
    private fun launchPlayer() {
        val intent = AppHelper.getSkinActivityIntent(context)
        MusicLibrary.sourceType = 2
        intent.putExtra("launch_from", 2)
        intent.putExtra("seek_pos", MusicLibrary.progressPercent)
        startActivity(intent)
    }

    private fun setupList(){
        adapter = SkinAdapter(this)
        binding?.recyclerView?.adapter = adapter
        binding?.recyclerView?.layoutManager = GridLayoutManager(context,2)
        // The `dp_22` dimension comes back in pixels and is truncated by `toInt`; it is 0 when
        // there is no context.
        val spacesInPixel = context?.resources?.getDimension(R.dimen.dp_22)?.toInt() ?: 0
        binding?.recyclerView?.addItemDecoration(
            SpacesItemDecoration(
                spacesInPixel
            )
        )
    }
    /**
     * The index is ignored. The title view is only ever made visible here, never hidden, and only
     * when the queue is non-empty.
     */
    override fun onItemDismiss(index: Int) {
        if(!MusicLibrary.playQueue.isEmpty()){
            binding?.titleView?.visibility = View.VISIBLE
        }

    }

    override fun onDestroyView() {

        super.onDestroyView()
    }
}
