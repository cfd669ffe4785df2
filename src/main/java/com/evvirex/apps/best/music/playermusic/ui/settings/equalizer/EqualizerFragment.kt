/*
 * Shows the equalizer settings screen. The user can pick a device equalizer preset or drag five
 * band sliders into a custom one, turn two knobs, choose a reverb room and switch the whole effect
 * on or off. onCreateView wires the enable switch, then refreshControls and setupControls load the
 * stored EqualizerSetting into currentPreset. setupEqualizer then opens Equalizer, BassBoost,
 * PresetReverb and LoudnessEnhancer instances to read the band level range and the device presets.
 * Each control edits currentPreset, and sendSettingsUpdate saves it and notifies MusicService
 * while the switch is on. setupEqualizer needs currentPreset already set, and onDestroy saves it
 * and releases the effects.
 */
package com.evvirex.apps.best.music.playermusic.ui.settings.equalizer

import android.content.Context
import android.content.Intent
import android.media.audiofx.BassBoost
import android.media.audiofx.Equalizer
import android.media.audiofx.LoudnessEnhancer
import android.media.audiofx.PresetReverb
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil

import com.evvirex.apps.best.music.playermusic.R
import com.evvirex.apps.best.music.playermusic.databinding.PlayerSettingsBaseBinding
import com.evvirex.apps.best.music.playermusic.data.playback.EqualizerBands
import com.evvirex.apps.best.music.playermusic.data.playback.EqualizerSetting
import com.evvirex.apps.best.music.playermusic.data.playback.PreferencesSettings
import com.evvirex.apps.best.music.playermusic.ui.ads.AdFragment
import com.evvirex.apps.best.music.playermusic.ui.common.store.MusicLibrary
import com.evvirex.apps.best.music.playermusic.ui.custom.AnalogController
import com.evvirex.apps.best.music.playermusic.ui.service.MusicService
import com.evvirex.apps.best.music.playermusic.util.DimensionUtils
import com.evvirex.apps.best.music.playermusic.util.AppHelper
import com.evvirex.apps.best.music.playermusic.util.ThemeUtils
import com.evvirex.apps.best.music.playermusic.util.UiHelper

/**
 * Acts as its own click listener for the reverb buttons and back button, and as the listener for
 * all five band sliders.
 */
class EqualizerFragment : AdFragment(), View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Created on first use in setupEqualizer and released and nulled in onDestroy. The equalizer
     * is also queried for its level range and presets.
     */
    private var equalizer: Equalizer? = null
    private var bassBoost: BassBoost? = null
    private var presetReverb: PresetReverb? = null
    private var loudnessEnhancer: LoudnessEnhancer? = null
    /**
     * Built from the context in onCreateView. It stays null without a context, and every load and
     * save through it then does nothing.
     */
    private var presetStore: PreferencesSettings? = null
    /**
     * Working setting that every control mutates in place. It is written back to presetStore on
     * each sent update and again in onDestroy.
     */
    private var currentPreset: EqualizerSetting? = null

    /**
     * Null until onCreateView inflates the layout, so all view access goes through safe calls.
     */
    private var binding: PlayerSettingsBaseBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_equalizer, container, false)
        binding?.clickListener = this
        presetStore = context?.let { PreferencesSettings(it) }
        // Starts with all five reverb labels unmarked; refreshControls marks the stored one only
        // when the effect is on.
        clearPresetHighlights()
        val enabled = presetStore?.isEqualizerEnabled == true
        binding?.enableSwitch?.isChecked = enabled
        // A toggle saves the flag first, then notifies the service and reassigns currentPreset
        // from storage while enabling or disabling the controls.
        binding?.enableSwitch?.setOnCheckedChangeListener { _, isChecked ->
            presetStore?.isEqualizerEnabled = isChecked
            sendEnabledState(isChecked)
            refreshControls(isChecked)
        }

        // Order matters: setupControls reloads currentPreset and ensures its bands are non-null,
        // and setupEqualizer relies on that when it builds the Custom entry.
        refreshControls(enabled)

        setupControls(enabled)
        setupEqualizer()

        return binding?.root
    }

    override fun onDestroy() {
        // Saving here keeps the latest edits even when no update intent was sent, for example
        // while the switch was off.
        currentPreset?.let { presetStore?.equalizerSetting = it }
        equalizer?.release()
        presetReverb?.release()
        bassBoost?.release()
        loudnessEnhancer?.release()
        loudnessEnhancer = null
        bassBoost = null
        presetReverb = null
        equalizer = null
        super.onDestroy()
    }

    /**
     * Its count gives the index of the Custom entry, which is the last one, for onProgressChanged.
     */
    private var presetAdapter: ArrayAdapter<String>? = null
    /**
     * Same object as the last presetsList entry, so slider edits go into it and the device preset
     * entries stay unchanged.
     */
    private var customBands: EqualizerBands? = null

    private fun setupEqualizer() {
        try {

            if (equalizer == null) {
                // The arguments are priority 0 and audio session 0; LoudnessEnhancer takes only
                // the session.
                equalizer = Equalizer(0, 0)
            }

            if (bassBoost == null) {
                bassBoost = BassBoost(0, 0)
            }

            if (presetReverb == null) {
                presetReverb = PresetReverb(0, 0)
            }

            if (loudnessEnhancer == null) {
                loudnessEnhancer = LoudnessEnhancer(0)
            }

            // bandLevelRange is in millibels. Without an equalizer both limits fall back to 0,
            // which gives every slider a max of 0.
            val equalizerBandMinFreq: Short = equalizer?.bandLevelRange?.get(0) ?: 0
            val equalizerBandMaxFreq: Short = equalizer?.bandLevelRange?.get(1) ?: 0
            // Integer division by 100 turns a range of -1500..1500 into 15 and -15, while
            // effectLabel shows the raw sum, 0 for that range.
            binding?.titleText?.text = getString(R.string.band_value, equalizerBandMaxFreq / 100)
            binding?.presetLabel?.text = getString(R.string.band_value, equalizerBandMinFreq / 100)
            binding?.effectLabel?.text = getString(R.string.band_value, equalizerBandMaxFreq + equalizerBandMinFreq)


            // Sliders run from 0 to the range, and a level maps to progress = level - min. With
            // -1500..1500 the max is 3000, and a flat 0 mB band sits at 1500.
            val equalizerBandRange = (equalizerBandMaxFreq - equalizerBandMinFreq)

            binding?.bandOneSeekBar?.max = equalizerBandRange
            binding?.bandTwoSeekBar?.max = equalizerBandRange
            binding?.bandThreeSeekBar?.max = equalizerBandRange
            binding?.bandFourSeekBar?.max = equalizerBandRange
            binding?.bandFiveSeekBar?.max = equalizerBandRange

            val list = ArrayList<String>()

            val presetsList = ArrayList<EqualizerBands>()
            // Names the user's entry, which is appended after the device presets.
            currentPreset?.presetName = "Custom"
            // If counting the presets fails, the list holds only the Custom entry.
            val numberOfPresets: Short = try {
                equalizer?.numberOfPresets ?: 0
            } catch (e: Exception) {
                e.printStackTrace()
                0
            }


            for (i in 0 until numberOfPresets) {

                // buildPreset calls usePreset, so each pass switches this equalizer to preset i
                // before reading its levels.
                presetsList.add(buildPreset(equalizerBandMinFreq, i))

                try {
                    // A name that cannot be read still adds an empty entry, so names and band
                    // lists keep the same indexes.
                    list.add(equalizer?.getPresetName(i.toShort()) ?: "")
                } catch (e: Exception) {
                    e.printStackTrace()
                    list.add("")
                }
            }

            currentPreset?.run {
                // Passing numberOfPresets takes buildPreset's out-of-range branch. That branch
                // returns the existing bands object itself, so this line reassigns the same bands
                // setupControls ensured.
                bands = buildPreset(equalizerBandMinFreq, equalizer?.numberOfPresets?.toInt() ?: 0)
            }

            // The user's custom preset is always the last entry
            currentPreset?.bands?.let { customBands = it; presetsList.add(it) }
            currentPreset?.presetName?.let { list.add(it) }

            context?.let {
                presetAdapter = PresetAdapter(it, R.layout.spinner_layout, list, this)
            }

            presetAdapter?.setDropDownViewResource(R.layout.checked_spinner_layout)
            binding?.presetSpinner?.adapter = presetAdapter

            binding?.presetSpinner?.dropDownWidth = DimensionUtils.dpToPx(150)

            binding?.presetSpinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                // Turns the chosen entry's millibel levels back into slider progress. These
                // programmatic changes arrive with fromUser false, so onProgressChanged ignores
                // them.
                override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
                    if (p2 >= 0) {
                        binding?.bandOneSeekBar?.progress = presetsList[p2].band1Level?.minus(equalizerBandMinFreq)
                                ?: 0
                        binding?.bandTwoSeekBar?.progress = presetsList[p2].band2Level?.minus(equalizerBandMinFreq)
                                ?: 0
                        binding?.bandThreeSeekBar?.progress = presetsList[p2].band3Level?.minus(equalizerBandMinFreq)
                                ?: 0
                        binding?.bandFourSeekBar?.progress = presetsList[p2].band4Level?.minus(equalizerBandMinFreq)
                                ?: 0
                        binding?.bandFiveSeekBar?.progress = presetsList[p2].band5Level?.minus(equalizerBandMinFreq)
                                ?: 0
                    }


                    // Stores the index and shares the entry's bands object with currentPreset. For
                    // a device preset, onProgressChanged copies the levels into customBands before
                    // any edit.
                    currentPreset?.preset = p2

                    currentPreset?.bands = presetsList[p2]

                    sendSettingsUpdate()
                }

                override fun onNothingSelected(p0: AdapterView<*>?) {}
            }

            // Restores the saved spinner index, or 0 when none is stored.
            binding?.presetSpinner?.setSelection(currentPreset?.preset ?: 0)

            // The slider listeners are attached last, after every slider already has its max.
            binding?.bandOneSeekBar?.setOnSeekBarChangeListener(this)
            binding?.bandTwoSeekBar?.setOnSeekBarChangeListener(this)
            binding?.bandThreeSeekBar?.setOnSeekBarChangeListener(this)
            binding?.bandFourSeekBar?.setOnSeekBarChangeListener(this)
            binding?.bandFiveSeekBar?.setOnSeekBarChangeListener(this)
        } catch (t: Exception) {
            t.printStackTrace()
        }
    }

    /**
     * Keeps a fragment reference only to reuse its typeface helper, for both the closed spinner
     * view and the drop-down rows.
     */
    private class PresetAdapter(context: Context,
                                resource: Int,
                                items: List<String>,
                                private val fragment: EqualizerFragment):
            ArrayAdapter<String>(context, resource, items) {
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = super.getView(position, convertView, parent)
            return fragment.applyItemTypeface(view)
        }

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = super.getDropDownView(position, convertView, parent)
            return fragment.applyItemTypeface(view)
        }
    }

    /**
     * The row layout must hold a TextView with id android.R.id.text1, or the cast throws. Without
     * a context the typeface is set to null.
     */
    private fun applyItemTypeface(view: View): View {
        val textView = (view.findViewById<View>(android.R.id.text1) as TextView)
        textView.typeface = context?.let { UiHelper.loadTypeface(it, "medium") }
        return view
    }

    /**
     * Loads the stored setting into currentPreset, creating a default setting or bands when either
     * is missing, then styles the two knobs and wires them up.
     */
    private fun setupControls(enabled: Boolean) {


        currentPreset = presetStore?.equalizerSetting

        if (currentPreset == null) {
            currentPreset = EqualizerSetting()
        }

        if (currentPreset?.bands == null) {
            currentPreset?.bands = EqualizerBands()
        }

        binding?.equalizerController?.setLabel(getString(R.string.bass))
        binding?.balanceController?.setLabel(getString(R.string.treble))
        styleKnob(binding?.equalizerController, enabled)
        styleKnob(binding?.balanceController, enabled)
        binding?.equalizerController?.postInvalidate()
        binding?.balanceController?.postInvalidate()
        binding?.equalizerController?.refreshDrawableState()
        binding?.balanceController?.refreshDrawableState()


        // This listener stays registered and runs on every layout pass. It sets each slider's
        // width to its container's height and gives the header that same height.
        binding?.bandOneContainer?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                applyItemWidth(binding?.bandOneSeekBar, binding?.bandOneContainer?.height ?: 0)
                applyItemWidth(binding?.bandTwoSeekBar, binding?.bandTwoContainer?.height ?: 0)
                applyItemWidth(binding?.bandThreeSeekBar, binding?.bandThreeContainer?.height ?: 0)
                applyItemWidth(binding?.bandFourSeekBar, binding?.bandFourContainer?.height ?: 0)
                applyItemWidth(binding?.bandFiveSeekBar, binding?.bandFiveContainer?.height ?: 0)
                binding?.headerLayout?.apply {
                    layoutParams?.height = binding?.bandOneContainer?.height ?: 0
                }
            }
        })

        // Knob changes are written straight into currentPreset and sent at once: the equalizer
        // controller feeds bassBoost and the balance controller feeds virtualizer.
        binding?.equalizerController?.setOnProgressChangedListener(object : AnalogController.onProgressChangedListener {
            override fun onProgressChanged(progress: Int) {
                currentPreset?.bassBoost = progress
                sendSettingsUpdate()
            }
        })

        binding?.balanceController?.setOnProgressChangedListener(object : AnalogController.onProgressChangedListener {
            override fun onProgressChanged(progress: Int) {
                currentPreset?.virtualizer = progress
                sendSettingsUpdate()
            }
        })
    }

    /**
     * Returns early without a context or controller. The line size goes through DimensionUtils,
     * while the progress circle radius is passed as a raw 30.
     */
    private fun styleKnob(controller: AnalogController?, enabled: Boolean) {
        val ctx = context ?: return
        controller ?: return

        controller.setLineColor(ThemeUtils.getAttrColor(ctx, R.attr.equalizerLineColor))
        context?.let {
            binding?.equalizerController?.setProgressColor(
                ContextCompat.getColor(it, if (enabled) R.color.colorAccent else R.color.color_bdafd0)
            )
        }
        controller.setCircleColor(ThemeUtils.getAttrColor(ctx, R.attr.equalizerCircleColor))
        controller.setOutCircleColor(ThemeUtils.getAttrColor(ctx, R.attr.equalizerOuterColor))
        controller.setLineSize(DimensionUtils.sizeToPx(20))
        controller.setProgressCircleRadius(30)
    }

    /**
     * Returns early when the width already matches, because assigning new layout params requests
     * another layout and would fire the global layout listener again. The new params fill the
     * parent's height and centre the view inside a FrameLayout parent.
     */
    private fun applyItemWidth(view: View?, parentHeight: Int) {
        if (view?.layoutParams?.width == parentHeight) return
        val params = FrameLayout.LayoutParams(parentHeight, ViewGroup.LayoutParams.MATCH_PARENT)
        params.gravity = Gravity.CENTER
        view?.layoutParams = params
    }

    private fun sendEnabledState(enabled: Boolean) {
        // The caller persists the switch state either way. The service is told only while
        // MusicLibrary.isPlaying is true.
        if (MusicLibrary.isPlaying) {
            // Saves the preset before the intent is sent.
            currentPreset?.let { presetStore?.equalizerSetting = it }
            val intent = Intent(context, MusicService::class.java)
            intent.putExtra("equalizer_enable_disable", enabled)
            intent.action = "ENABLE_DISABLE_EQU"
            AppHelper.startServiceSafely(intent, context)
        }
    }
    /**
     * Does nothing while the switch is off, so edits made then stay in memory until onDestroy. The
     * intent carries only its action, and the values are written to presetStore just before it is
     * sent.
     */
    private fun sendSettingsUpdate() {
        if (binding?.enableSwitch?.isChecked == true) {
            currentPreset?.let { presetStore?.equalizerSetting = it }
            val eqIntent = Intent(context, MusicService::class.java)
            eqIntent.action = "UPDATE_EQU_SETT"
            AppHelper.startServiceSafely(eqIntent, context)
        }
    }
    /**
     * setControlsEnabled clears every reverb label, so one is marked again only when enabled.
     * currentPreset is then reassigned from storage with the same defaults setupControls uses, and
     * the knobs show its bassBoost and virtualizer values.
     */
    private fun refreshControls(enabled: Boolean) {
        setControlsEnabled(enabled)
        currentPreset = presetStore?.equalizerSetting
        if (currentPreset == null) {
            currentPreset = EqualizerSetting()
        }
        if (currentPreset?.bands == null) {
            currentPreset?.bands = EqualizerBands()
        }
        binding?.equalizerController?.setProgress(currentPreset?.bassBoost ?: 0)
        binding?.balanceController?.setProgress(currentPreset?.virtualizer ?: 0)
        if (enabled) {
            highlightCurrentPreset()
        }
    }
    /**
     * The loudness field holds the chosen reverb room as 0, 1, 2, 3 or 5, the same values as the
     * PresetReverb NONE, SMALLROOM, MEDIUMROOM, LARGEROOM and LARGEHALL constants. Any other value
     * is reset to 0 in memory and no label is marked.
     */
    private fun highlightCurrentPreset() {
        when (currentPreset?.loudness?.toShort()) {
            0.toShort() -> setPresetHighlight(binding?.qLabel, true)
            1.toShort() -> setPresetHighlight(binding?.valueLabelOne, true)
            2.toShort() -> setPresetHighlight(binding?.bandLabel, true)
            3.toShort() -> setPresetHighlight(binding?.frequencyText, true)
            5.toShort() -> setPresetHighlight(binding?.gainText, true)
            else -> currentPreset?.loudness = 0
        }
    }
    override fun onClick(view: View?) {
        when (view?.id) {
            // Each room button clears all marks, marks its own label, stores its room value in
            // loudness and sends an update.
            R.id.none -> {
                clearPresetHighlights()
                setPresetHighlight(binding?.qLabel, true)
                currentPreset?.loudness = 0
                sendSettingsUpdate()
            }
            R.id.small_room -> {
                clearPresetHighlights()
                setPresetHighlight(binding?.valueLabelOne, true)
                currentPreset?.loudness = 1
                sendSettingsUpdate()
            }
            R.id.medium_room -> {
                clearPresetHighlights()
                setPresetHighlight(binding?.bandLabel, true)
                currentPreset?.loudness = 2
                sendSettingsUpdate()
            }
            R.id.large_room -> {
                clearPresetHighlights()
                setPresetHighlight(binding?.frequencyText, true)
                currentPreset?.loudness = 3
                sendSettingsUpdate()
            }
            R.id.large_hall -> {
                clearPresetHighlights()
                setPresetHighlight(binding?.gainText, true)
                currentPreset?.loudness = 5
                sendSettingsUpdate()
            }
            R.id.iv_back -> fragmentManager?.popBackStackImmediate()
        }
    }

    /**
     * Only drags by the user count. Leaving a device preset first copies its five levels into
     * customBands and makes that the current bands, so the list entry is not edited; the spinner
     * then moves to Custom.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (fromUser) {
            try {
                val customIndex = (presetAdapter?.count ?: 0) - 1
                if (binding?.presetSpinner?.selectedItemPosition != customIndex) {
                    customBands?.let { custom ->
                        currentPreset?.bands?.let { b ->
                            custom.band1Level = b.band1Level
                            custom.band2Level = b.band2Level
                            custom.band3Level = b.band3Level
                            custom.band4Level = b.band4Level
                            custom.band5Level = b.band5Level
                        }
                        currentPreset?.bands = custom
                    }
                }
                binding?.presetSpinner?.setSelection(customIndex)
                // Progress is turned back into millibels, so with min -1500 a progress of 2100
                // stores 600.
                val equalizerBandMinFreq = equalizer?.bandLevelRange?.get(0) ?: 0

                when (seekBar?.id) {
                    R.id.seekBar1 -> currentPreset?.bands?.band1Level = progress + equalizerBandMinFreq
                    R.id.seekBar2 -> currentPreset?.bands?.band2Level = progress + equalizerBandMinFreq
                    R.id.seekBar3 -> currentPreset?.bands?.band3Level = progress + equalizerBandMinFreq
                    R.id.seekBar4 -> currentPreset?.bands?.band4Level = progress + equalizerBandMinFreq
                    R.id.seekBar5 -> currentPreset?.bands?.band5Level = progress + equalizerBandMinFreq
                }

                sendSettingsUpdate()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * For an index inside the device presets, this applies that preset to the equalizer and reads
     * bands 0 to 4. An exception leaves the remaining levels as EqualizerBands set them. Any other
     * index yields the current bands object, or new bands at a quarter of the range when it is
     * null.
     */
    private fun buildPreset(equalizerBandMinFreq: Short, i: Int): EqualizerBands {
        val presets = EqualizerBands()
        if (i <= (equalizer?.numberOfPresets ?: 0) - 1) {
            try {
                equalizer?.usePreset(i.toShort())

                presets.band1Level = equalizer?.getBandLevel(0)?.toInt() ?: 0
                presets.band2Level = equalizer?.getBandLevel(1)?.toInt() ?: 0
                presets.band3Level = equalizer?.getBandLevel(2)?.toInt() ?: 0
                presets.band4Level = equalizer?.getBandLevel(3)?.toInt() ?: 0
                presets.band5Level = equalizer?.getBandLevel(4)?.toInt() ?: 0
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // Returns the same object, not a copy, so later edits to currentPreset.bands also
            // change this list entry.
            if (currentPreset?.bands != null) {
                return currentPreset?.bands ?: throw NullPointerException()
            }

            val max = equalizer?.bandLevelRange?.get(1) ?: 0
            val min = equalizerBandMinFreq
            // With -1500..1500, mid is 3000 / 4 = 750 mB.
            val mid = (max - min) / 4

            // currentPreset.bands is null on this path, so every band gets mid.
            presets.band1Level = currentPreset?.bands?.band1Level ?: mid
            presets.band2Level = currentPreset?.bands?.band2Level ?: mid
            presets.band3Level = currentPreset?.bands?.band3Level ?: mid
            presets.band4Level = currentPreset?.bands?.band4Level ?: mid
            presets.band5Level = currentPreset?.bands?.band5Level ?: mid
        }

        return presets
    }

    /**
     * Returns all five reverb labels to the unmarked look.
     */
    private fun clearPresetHighlights() {
        setPresetHighlight(binding?.qLabel, false)
        setPresetHighlight(binding?.valueLabelOne, false)
        setPresetHighlight(binding?.bandLabel, false)
        setPresetHighlight(binding?.frequencyText, false)
        setPresetHighlight(binding?.gainText, false)
    }

    /**
     * A marked label gets the tinted item_select background and the equalizerPresetEnabledColor
     * text colour. An unmarked one gets a transparent background and textColorLight.
     */
    private fun setPresetHighlight(view: AppCompatTextView?, enabled: Boolean) {
        view?.background = UiHelper.getTintedDrawable(if (enabled) R.drawable.item_select else android.R.color.transparent, context)
        context?.let {
            val color = ThemeUtils.getAttrColor(it,
                    if (enabled) R.attr.equalizerPresetEnabledColor else R.attr.textColorLight)
            view?.setTextColor(color)
        }
    }

    /**
     * Enables or disables every slider, knob, panel, reverb label and the spinner, and greys both
     * knobs' progress colour when disabled. It also clears all marks, leaving re-marking to
     * refreshControls.
     */
    private fun setControlsEnabled(enabled: Boolean) {
        clearPresetHighlights()
        binding?.bandOneSeekBar?.isEnabled = enabled
        binding?.bandTwoSeekBar?.isEnabled = enabled
        binding?.bandThreeSeekBar?.isEnabled = enabled
        binding?.bandFourSeekBar?.isEnabled = enabled
        binding?.bandFiveSeekBar?.isEnabled = enabled
        binding?.controlsLayout?.isEnabled = enabled
        binding?.rightPanel?.isEnabled = enabled
        binding?.equalizerController?.isEnabled = enabled
        binding?.balanceController?.isEnabled = enabled
        binding?.leftPanel?.isEnabled = enabled
        binding?.qLabel?.isEnabled = enabled
        binding?.valueLabelOne?.isEnabled = enabled
        binding?.gainText?.isEnabled = enabled
        binding?.frequencyText?.isEnabled = enabled
        binding?.bandLabel?.isEnabled = enabled
        binding?.presetSpinner?.isEnabled = enabled
        context?.let { ctx ->
            binding?.balanceController?.setProgressColor(
                ContextCompat.getColor(ctx, if (enabled) R.color.colorAccent else R.color.color_bdafd0)
            )
            binding?.equalizerController?.setProgressColor(
                ContextCompat.getColor(ctx, if (enabled) R.color.colorAccent else R.color.color_bdafd0)
            )
        }
    }

    /**
     * Required by SeekBar.OnSeekBarChangeListener. The start and end of a drag need no handling
     * because onProgressChanged sends each change.
     */
    override fun onStartTrackingTouch(p0: SeekBar?) {

    }

    override fun onStopTrackingTouch(p0: SeekBar?) {

    }

    /**
     * Adds nothing to the base behaviour; the effects are released in onDestroy instead.
     */
    override fun onDestroyView() {

        super.onDestroyView()

    }
}
