/*
 * Shows two fixed storage folder paths in a header layout with a back action. `onCreateView`
 * inflates the layout, fills the paths through `setPaths`, then wires the click handler that
 * closes the screen.
 */
package com.evvirex.apps.best.music.playermusic.ui.settings.equalizer

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.evvirex.apps.best.music.playermusic.R
import com.evvirex.apps.best.music.playermusic.databinding.BaseHeaderBinding
import com.evvirex.apps.best.music.playermusic.ui.ads.AdFragment

class FolderFragment : AdFragment() {
    /**
     * Set in `onCreateView`; every later access goes through safe calls, so nothing runs while it
     * is null.
     */
    private var binding: BaseHeaderBinding? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_folder, container, false)
        setPaths()
        // Any click bound to this listener pops the back stack synchronously, returning to the
        // screen below.
        binding?.clickListener = object : View.OnClickListener {
            override fun onClick(v: View?) {
                fragmentManager?.popBackStackImmediate()
            }
        }
        return binding?.root
    }

    /**
     * The lint warning is suppressed because the displayed text is built by concatenation instead
     * of from string resources.
     */
    @SuppressLint("SetTextI18n")
    private fun setPaths() {
        // The `subtitle` and `value` fields are reused to show paths. For example, a storage root
        // of `/storage/emulated/0` yields `/storage/emulated/0/DefaultMusicPlayer/Files/Recorder`.
        binding?.subtitle?.text = Environment.getExternalStorageDirectory()
            .toString() + "/DefaultMusicPlayer/Files/Recorder"
        binding?.value?.text =
            Environment.getExternalStorageDirectory()
                .toString() + "/DefaultMusicPlayer/Files/Trim"
    }

    override fun onDestroyView() {

        super.onDestroyView()
    }
}
