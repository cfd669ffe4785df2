package com.evvirex.apps.best.music.playermusic.ui.custom

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView

/**
 * Finds the native-ad view in a screen's ad slot: the slot itself or the first
 * UnifiedNativeAdView inside it. [adView] is null when the slot holds none.
 */
class UnifiedAdView(view: View) {

    val adView: UnifiedNativeAdView? = find(view)

    private fun find(view: View): UnifiedNativeAdView? {
        if (view is UnifiedNativeAdView) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                find(view.getChildAt(i))?.let { return it }
            }
        }
        return null
    }

    companion object {
        /**
         * Writes the ad's headline into the view's headline view and hands the ad to the view.
         */
        fun populateNativeAdView(ad: UnifiedNativeAd, adView: UnifiedNativeAdView) {
            (adView.headlineView as? TextView)?.text = ad.headline
            adView.setNativeAd(ad)
        }
    }
}
