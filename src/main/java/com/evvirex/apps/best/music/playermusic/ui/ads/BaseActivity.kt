/*
 * Base activity that applies the theme, status bar and fullscreen flags, wraps its context in the
 * chosen locale, and offers the same permission helper, fragment add and native ad loading as
 * AdFragment. attachBaseContext runs before onCreate and passes the context through wrapLocale,
 * which reads and updates the stored language preferences to pick a language code. applyTheme has
 * to run before the content view is inflated for setTheme to take effect. A fresh analytics
 * tracker is created on every onStart.
 */
package com.evvirex.apps.best.music.playermusic.ui.ads

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.evvirex.apps.best.music.playermusic.R
import com.evvirex.apps.best.music.playermusic.data.playback.PreferencesSettings
import com.evvirex.apps.best.music.playermusic.data.playback.PrefsHelper
import com.evvirex.apps.best.music.playermusic.ui.common.listeners.SelectionModeListener
import com.evvirex.apps.best.music.playermusic.ui.custom.CheckPermissionFragmentHelper
import com.evvirex.apps.best.music.playermusic.ui.custom.UnifiedAdView
import com.evvirex.apps.best.music.playermusic.ui.events.EventBus
import com.evvirex.apps.best.music.playermusic.util.AnalyticsTracker
import com.evvirex.apps.best.music.playermusic.util.AppConstants
import com.evvirex.apps.best.music.playermusic.util.LocaleHelper
import com.evvirex.apps.best.music.playermusic.util.UiHelper

@SuppressLint("Registered")
open class BaseActivity : AppCompatActivity() {
    /**
     * Replaced on each onStart, so it is null until the activity has started once.
     */
    var contextHelper: AnalyticsTracker? = null
        private set
    val eventBus = EventBus.instance
    var permissionHelper: CheckPermissionFragmentHelper? = null

    override fun onStart() {
        super.onStart()
        contextHelper = AnalyticsTracker(this)
    }

    fun getOrCreatePermissionHelper(): CheckPermissionFragmentHelper? {
        val tag = CheckPermissionFragmentHelper.TAG
        // Looking the helper up by tag on the activity's fragment manager reuses a helper that
        // survived recreation instead of adding a second one.
        permissionHelper = supportFragmentManager?.findFragmentByTag(tag) as CheckPermissionFragmentHelper?
        if (supportFragmentManager != null && permissionHelper == null) {
            permissionHelper = CheckPermissionFragmentHelper.newInstance(eventBus)
            permissionHelper?.let {
                supportFragmentManager.beginTransaction()
                        .add(it, CheckPermissionFragmentHelper.TAG).commitAllowingStateLoss()
            }
        }
        return permissionHelper
    }


    fun applyTheme(withStatusBar: Boolean, lightStatusBar: Boolean) {
        // When isAppTheme is true the dark theme is used, and the status bar colour and icon style
        // follow the same flag.
        val isDark = PreferencesSettings(this).isAppTheme
        setTheme(if (isDark) R.style.DarkTheme else R.style.LightTheme)
        if (withStatusBar) {
            // With isDark true, setStatusBarLight(true) clears the light-status-bar flag, giving
            // light icons on the dark bar. With false, it sets the flag, giving dark icons on
            // white.
            setStatusBarLight(isDark)
            window.statusBarColor = ContextCompat.getColor(this, if (isDark) R.color.color_130327 else R.color.white)
        } else {
            // Without withStatusBar only the icon style changes, taken from lightStatusBar, and
            // the bar colour is left as it is.
            setStatusBarLight(lightStatusBar)
        }
        // Clears any fullscreen flag left on the window, such as the one setFullScreen adds, so
        // the status bar shows again.
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    private fun setStatusBarLight(light: Boolean) {
        // The light-status-bar flag exists from API 23, and older versions keep their default
        // icons. Assigning the whole value also wipes other UI flags, such as the layout flags set
        // by setFullScreen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility = if (light) 0 else View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    fun setFullScreen() {
        // Lets content lay out behind the status bar, and the flags below hide the bar and lift
        // the window's layout limits.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        UiHelper.setStatusBarColor(android.R.color.transparent, this)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        // From API 28 the layout may also extend into short-edge display cutouts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp = window.attributes
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
    }

    override fun attachBaseContext(newBase: Context?) {
        // Only a non-null context can be wrapped; a null one is passed through unchanged.
        if (newBase != null) {
            super.attachBaseContext(wrapLocale(newBase))
        } else {
            super.attachBaseContext(newBase)
        }
    }

    // Uses the language the user picked, else follows a changed system language when it is supported
    private fun wrapLocale(context: Context): Context? {
        var currentLanguage: String? = null

        // Reads the language from the system resources rather than the app's, so the device
        // language is seen even when the app has overridden its own locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val newLocale = Resources.getSystem().configuration.locales[0]
            currentLanguage = newLocale?.language ?: "en"
        } else {
            currentLanguage = Resources.getSystem().configuration.locale.language ?: "en"
        }
        // system_lang holds the device language seen on the previous attach, defaulting to en, so
        // that a change can be detected here.
        val systemLang = PrefsHelper.getString("system_lang", "en", context)
        val isUserSelectLang = PrefsHelper.getBoolean("is_user_select_lang", false, context)
        // The user-selection flag is used up here because every attach resets it to false. A
        // picked language is therefore applied as chosen only on the next attach; after that the
        // stored app_language index applies unless the device language changes.
        PrefsHelper.putBoolean("is_user_select_lang", false, context)
        val appLang = PrefsHelper.getInt("app_language", 0, context)
        val langName: String
        // Example: if the user picked index 2, LANGUAGES[2] is used. An index past the end of the
        // list falls back to LANGUAGES[0].
        if (isUserSelectLang) {
            langName = if (AppConstants.LANGUAGES.size > appLang)
                AppConstants.LANGUAGES[appLang]
            else
                AppConstants.LANGUAGES[0]
        } else {
            // If the device language changed, it is recorded, and it becomes the app language only
            // when LANGUAGES contains it; otherwise the index resets to 0. Example: stored en,
            // device now fr, and LANGUAGES contains fr, so app_language becomes fr's index and fr
            // is applied.
            if (currentLanguage != systemLang) {
                PrefsHelper.putString("system_lang", currentLanguage, context)
                if (AppConstants.LANGUAGES.contains(currentLanguage)) {
                    PrefsHelper.putInt("app_language", AppConstants.LANGUAGES.indexOf(currentLanguage), context)
                    langName = currentLanguage ?: AppConstants.LANGUAGES[0]
                } else {
                    PrefsHelper.putInt("app_language", 0, context)
                    langName = AppConstants.LANGUAGES[0]
                }
            } else {
                // When the device language is unchanged, the stored index is kept, with the same
                // bounds check as above.
                langName =
                        if (AppConstants.LANGUAGES.size > appLang)
                            AppConstants.LANGUAGES[appLang]
                        else
                            AppConstants.LANGUAGES[0]
            }
        }
        val contextWrap = LocaleHelper.setLocale(context, langName)
        return contextWrap
    }

    fun addFragment(fragment: Fragment, supportFragmentManager: FragmentManager?) {
        supportFragmentManager?.beginTransaction()?.add(android.R.id.content, fragment)?.addToBackStack(fragment.tag)?.commitAllowingStateLoss()
    }

    /**
     * Works like AdFragment.loadNativeAd, but builds a fresh loader and request on every call and
     * keeps no reference to the loader.
     */
    fun loadNativeAd(view : View?, listener : SelectionModeListener?) {
        val unifiedAdView = view?.let {
            UnifiedAdView(it)
        }
        val adView = unifiedAdView?.adView

        val adLoader = AdLoader.Builder(view?.context, "ca-app-pub-3940256099942544/1033173712")
                .forUnifiedNativeAd(ActivityNativeAdListener(adView))
                .withAdListener(ActivityAdListener(listener)).build()
        adLoader?.loadAd(AdRequest.Builder().build())
    }

    private class ActivityAdListener(private val listener: SelectionModeListener?) : AdListener() {
        override fun onAdLoaded() {
            listener?.getPermissionHelper()
        }

        override fun onAdFailedToLoad(errorCode: Int) {
            listener?.getEventBus()
        }
    }

    private class ActivityNativeAdListener(private val view: UnifiedNativeAdView?) : UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
        override fun onUnifiedNativeAdLoaded(ad: UnifiedNativeAd?) {
            // Populates the wrapped view only when both the ad and the view exist; otherwise the
            // loaded ad is not shown.
            if (ad != null && view!=null)
                UnifiedAdView.populateNativeAdView(ad, view)

        }
    }

}
