/*
 * Runs the settings screen. It binds the layout and sends each row click to a child fragment, a
 * dialog or an outside intent, and it reacts to the dark-mode and push switches. onCreate applies
 * the theme, registers on the event bus, builds a SettingsPresenter and then hands it the language
 * and font lists. The presenter answers through the SettingsCallbacks.ValueListener methods at the
 * bottom, which fill labels and set the two switches, and only those calls attach this activity as
 * the switches' listener. Font, language and dark-mode changes share one guard that refuses them
 * with an alert while SyncState.paused or PlayerState.enabled is true.
 */
package com.evvirex.apps.best.music.playermusic.ui.settings.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import com.facebook.android.gms.ads.AdPreferences as m
import com.evvirex.apps.best.music.playermusic.R
import com.evvirex.apps.best.music.playermusic.databinding.SettingsBinding
import com.evvirex.apps.best.music.playermusic.data.MusicRepository
import com.evvirex.apps.best.music.playermusic.data.network.SubscribeRepositoryImpl
import com.evvirex.apps.best.music.playermusic.data.playback.PreferencesSettings
import com.evvirex.apps.best.music.playermusic.data.playback.PrefsHelper
import com.evvirex.apps.best.music.playermusic.ui.ads.BaseActivity
import com.evvirex.apps.best.music.playermusic.ui.common.dialogs.ScanMediaDialog
import com.evvirex.apps.best.music.playermusic.ui.common.store.PlayerState
import com.evvirex.apps.best.music.playermusic.ui.common.store.SyncState
import com.evvirex.apps.best.music.playermusic.ui.events.ThemeChanged
import com.evvirex.apps.best.music.playermusic.ui.settings.callbacks.SettingsCallbacks
import com.evvirex.apps.best.music.playermusic.ui.settings.equalizer.EqualizerFragment
import com.evvirex.apps.best.music.playermusic.ui.settings.equalizer.FolderFragment
import com.evvirex.apps.best.music.playermusic.ui.settings.equalizer.LanguageFontFragment
import com.evvirex.apps.best.music.playermusic.ui.settings.equalizer.SkinsFragment
import com.evvirex.apps.best.music.playermusic.ui.settings.equalizer.WebViewFragment
import com.evvirex.apps.best.music.playermusic.ui.settings.presenter.SettingsPresenter
import com.evvirex.apps.best.music.playermusic.util.AppHelper
import com.evvirex.apps.best.music.playermusic.util.DialogHelper
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

class SettingsActivity : BaseActivity(), View.OnClickListener,
    CompoundButton.OnCheckedChangeListener, SettingsCallbacks.ValueListener {

    /**
     * Nullable because it is assigned only in onCreate, so every use goes through safe calls.
     */
    private var binding: SettingsBinding? = null
    /**
     * Receives the list and flag changes; its replies come back to this activity through the
     * ValueListener overrides.
     */
    var presenter: SettingsCallbacks.ListListener? = null

    /**
     * Filled once from R.array.languages in onCreate and passed unchanged to the presenter.
     */
    private val languages = ArrayList<String>()
    private val fonts = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {

        // Runs before super.onCreate so the theme is set before any view of this activity is
        // inflated.
        applyTheme(true, false)

        super.onCreate(savedInstanceState)

        m.loadAds(this)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_settings)
        binding?.clickListener = this

        // Paired with the unregister in onDestroy; without it the bus would keep a reference to a
        // destroyed activity.
        eventBus.register(this)

        presenter = SettingsPresenter(
            MusicRepository(
                SubscribeRepositoryImpl(this),
                null,
                PreferencesSettings(this)
            ), this
        )

        languages.addAll(resources.getStringArray(R.array.languages))
        fonts.addAll(resources.getStringArray(R.array.fonts))

        // Must come after the presenter is built and both lists are filled, since it passes those
        // lists to the presenter.
        loadSettings()
    }

    override fun onDestroy() {
        eventBus.unregister(this)
        super.onDestroy()
    }

    private fun loadSettings() {
        // The presenter answers through onTextChanged, onTextReset, setStatusBarLight and
        // onFlagReset.
        presenter?.onListsChanged(languages, fonts)

        // The install timestamp and its format are computed but not shown anywhere.
        val lastModified = File(packageManager?.getApplicationInfo(packageName, 0)?.sourceDir)
            .lastModified()
        val format = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.llEqualizer -> openEqualizer()

            R.id.llMusicPlayerSkins -> openSkins()

            R.id.llRescan -> confirmRescan()
            R.id.llFolderPath -> openFolderPath()

            R.id.rlPushNotification -> {
                // Toggling the row flips the switch, and onCheckedChanged runs only after
                // onFlagReset has attached this activity as its listener.
                binding?.pushSwitch?.isChecked = !(binding?.pushSwitch?.isChecked == true)
            }

            R.id.rlDarkMode -> {
                // Same row-to-switch routing as the push row; setStatusBarLight is what attaches
                // the listener.
                binding?.darkSwitch?.isChecked = !(binding?.darkSwitch?.isChecked == true)
            }

            R.id.rlAppLanguage -> onLanguageClick()
            R.id.rlAppFont -> onFontClick()
            R.id.llPrivacy -> openPrivacyScreen(getString(R.string.lbl_privacy_policy), true)
            R.id.llTerms -> openPrivacyScreen(getString(R.string.lbl_terms_and_conditions), false)
            R.id.llRate -> openPlayStore()
            R.id.llShare -> shareApp()
            R.id.llFeedback -> sendFeedback()

            R.id.iv_back -> onBackPressed()
        }
    }

    private fun openPrivacyScreen(name: String, isPrivacy: Boolean) {
        addFragment(WebViewFragment().apply {
            arguments = Bundle().apply {
                putString("screen_name", name)
                putBoolean("is_privacy", isPrivacy)
            }
        }, supportFragmentManager)
    }

    private fun openPlayStore() {
        // If no installed app handles the market scheme, startActivity throws and the web store
        // page is opened instead.
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$packageName")
                )
            )
        } catch (ex: Exception) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=$packageName")
                )
            )
        }
    }

    private fun sendFeedback() {
        // ACTION_SENDTO with a mailto URI is matched only by apps that handle that scheme.
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            type = "plain/text"
            data = Uri.parse("mailto:support@app.example")

            putExtra(Intent.EXTRA_EMAIL, arrayOf("support@app.example"))
            putExtra(Intent.EXTRA_SUBJECT, "Feedback")
        }

        // Any failure to start, such as no email app, is printed and otherwise ignored.
        try {
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun shareApp() {
        startActivity(
            Intent.createChooser(
                Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=$packageName")
                    type = "text/plain"
                }, "Share app to.."
            )
        )
    }

    private fun onFontClick() {

        // Font changes are refused with an alert while either state flag is set, the same guard
        // the language row and dark switch use.
        if (SyncState.paused || PlayerState.enabled == true) {
            DialogHelper.showSingleButtonDialog(
                this, getString(R.string.alert),
                getString(R.string.alert_app_change_affect),
                getString(R.string.okay), null
            )
        } else {
            showSelectorFragment(true)
        }
    }

    private fun onLanguageClick() {
        if (SyncState.paused || PlayerState.enabled == true) {
            DialogHelper.showSingleButtonDialog(
                this, getString(R.string.alert),
                getString(R.string.alert_app_change_affect),
                getString(R.string.okay), null
            )
        } else {
            showSelectorFragment(false)
        }
    }

    /**
     * The is_font flag tells LanguageFontFragment whether to show fonts (true) or languages
     * (false).
     */
    private fun showSelectorFragment(isFont: Boolean) {

        addFragment(LanguageFontFragment().apply {
            arguments = Bundle().apply {
                putBoolean("is_font", isFont)
            }
        }, supportFragmentManager)
    }

    private fun openFolderPath() {
        addFragment(FolderFragment(), supportFragmentManager)
    }

    private fun confirmRescan() {
        DialogHelper.showTwoButtonDialog(
            this,
            getString(R.string.rescan_music_library),
            getString(R.string.alert_rescan_library),
            getString(android.R.string.ok),
            getString(android.R.string.cancel),
            object : DialogHelper.TwoButtonCallback {
                // Only the positive button starts a scan; the dialog is tagged with its simple
                // class name in the fragment manager.
                override fun onPositive() {
                    ScanMediaDialog().apply {
                        setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialog)
                    }.show(supportFragmentManager, ScanMediaDialog::class.java.simpleName)
                }

                // Cancel needs no work because the dialog dismisses itself.
                override fun onNegative() {
                }
            })
    }

    private fun openSkins() {
        addFragment(SkinsFragment(), supportFragmentManager)
    }

    private fun openEqualizer() {
        addFragment(EqualizerFragment(), supportFragmentManager)
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {

        when (buttonView?.id) {
            R.id.darkSwitch -> {

                // Blocked case: the switch is set back to its previous value so it keeps matching
                // the unchanged theme, then the alert explains why.
                if (SyncState.paused || PlayerState.enabled == true) {
                    buttonView?.isChecked = !isChecked

                    DialogHelper.showSingleButtonDialog(
                        this, getString(R.string.alert),
                        getString(R.string.alert_app_change_affect),
                        getString(R.string.okay), null
                    )
                } else {
                    // recreate() does not stop this method, so the presenter is still told the new
                    // value on this instance.
                    applyTheme(flag = isChecked)
                    presenter?.onPrimaryFlagChanged(isChecked)
                }

            }

            R.id.pushSwitch -> {
                // Online, the new value goes to onSecondaryFlagChanged; offline, it goes to
                // onTertiaryFlagChanged and a push_notification-change marker is saved as true.
                if (AppHelper.isNetworkConnected(this)) {
                    presenter?.onSecondaryFlagChanged(isChecked)
                } else {
                    presenter?.onTertiaryFlagChanged(isChecked)
                    PrefsHelper.putBoolean("push_notification-change", true, this)
                }
            }
        }
    }

    /**
     * Example: flag true selects DarkTheme, and recreate() rebuilds the activity so the new theme
     * reaches all views.
     */
    private fun applyTheme(flag: Boolean) {

        setTheme(if (flag) R.style.DarkTheme else R.style.LightTheme)

        recreate()

        // Posted after recreate() so other bus subscribers can restyle themselves as well.
        eventBus.post(ThemeChanged())
    }

    /**
     * Sets the stored dark-mode value before attaching the listener, so this first assignment does
     * not run onCheckedChanged and change the theme again.
     */
    override fun setStatusBarLight(flag: Boolean) {
        binding?.darkSwitch?.isChecked = flag
        binding?.darkSwitch?.setOnCheckedChangeListener(this)
    }

    override fun onTextChanged(text: String) {
        binding?.chevronLabel?.text = text
    }

    override fun onTextReset(text: String) {
        binding?.darkLabel?.text = text
    }

    /**
     * Same order as setStatusBarLight: the value is set first and the listener is attached after
     * it, so restoring the push setting sends nothing back to the presenter.
     */
    override fun onFlagReset(isChecked: Boolean) {
        binding?.pushSwitch?.isChecked = isChecked
        binding?.pushSwitch?.setOnCheckedChangeListener(this)
    }
}
