/*
 * Base fragment offering a permission helper, fragment add and replace helpers, and native ad
 * loading. getOrCreatePermissionHelper reuses a helper already attached to the child fragment
 * manager under its tag; otherwise it creates one with the shared event bus and adds it as a
 * fragment without a view. loadNativeAd wraps the given view and builds an ad loader. Its native
 * callback fills the wrapped ad view, and its general listener calls back into the selection
 * listener on success or failure.
 */
package com.evvirex.apps.best.music.playermusic.ui.ads

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.evvirex.apps.best.music.playermusic.ui.common.listeners.SelectionModeListener
import com.evvirex.apps.best.music.playermusic.ui.custom.CheckPermissionFragmentHelper
import com.evvirex.apps.best.music.playermusic.ui.custom.UnifiedAdView
import com.evvirex.apps.best.music.playermusic.ui.events.EventBus

open class AdFragment : Fragment() {
    private var adLoader: AdLoader? = null
    var permissionHelper: CheckPermissionFragmentHelper? = null
    private var viewCache: HashMap<*, *>? = null
    val eventBus = EventBus.instance

    fun getOrCreatePermissionHelper(): CheckPermissionFragmentHelper? {
        val tag = CheckPermissionFragmentHelper.TAG
        // Looking the helper up by tag first lets a helper restored after recreation be reused
        // instead of being added again.
        permissionHelper = childFragmentManager.findFragmentByTag(tag) as CheckPermissionFragmentHelper?
        val supportFragmentManager = childFragmentManager
        if (permissionHelper == null) {
            permissionHelper = CheckPermissionFragmentHelper.newInstance(eventBus)
            permissionHelper?.let {
                // The commit is asynchronous and allowed after state has been saved, so the add
                // can be lost if the state was already saved.
                supportFragmentManager.beginTransaction()
                        .add(it, CheckPermissionFragmentHelper.TAG)
                        .commitAllowingStateLoss()
            }
        }
        return permissionHelper
    }

    fun replaceFragment(fragment: Fragment, supportFragmentManager: FragmentManager?) {
        // Puts the fragment in the activity's content container and records the transaction on the
        // back stack under the fragment's tag, so Back undoes it. A null manager makes this do
        // nothing.
        supportFragmentManager?.beginTransaction()?.replace(android.R.id.content, fragment)?.addToBackStack(fragment.tag)?.commitAllowingStateLoss()
    }

    /**
     * Works like replaceFragment but stacks the new fragment over the existing ones instead of
     * removing them.
     */
    fun addFragment(fragment: Fragment, supportFragmentManager: FragmentManager?) {
        supportFragmentManager?.beginTransaction()?.add(android.R.id.content, fragment)?.addToBackStack(fragment.tag)?.commitAllowingStateLoss()
    }

    private val adRequest = AdRequest.Builder().build()

    /**
     * When view is null there is no ad view to fill, so the native callback skips populating.
     * Every request reuses the single adRequest built with this fragment.
     */
    fun loadNativeAd(view : View?, listener : SelectionModeListener?) {
        val unifiedAdView = view?.let {
            UnifiedAdView(it)
        }
        val adView = unifiedAdView?.adView

        adLoader = AdLoader.Builder(view?.context, "ca-app-pub-3940256099942544/1033173712")
                .forUnifiedNativeAd(FragmentNativeAdListener(adView))
                .withAdListener(FragmentAdListener(listener)).build()
        adLoader?.loadAd(adRequest)
    }

    /**
     * Both callbacks do nothing when no listener was given.
     */
    private class FragmentAdListener(private val listener: SelectionModeListener?) : AdListener() {
        override fun onAdLoaded() {
            listener?.getPermissionHelper()
        }

        override fun onAdFailedToLoad(errorCode: Int) {
            listener?.getEventBus()
        }
    }

    /**
     * Fills the wrapped view only when both the ad and the view exist; otherwise the loaded ad is
     * not shown.
     */
    private class FragmentNativeAdListener(private val view: UnifiedNativeAdView?) : UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
        override fun onUnifiedNativeAdLoaded(ad: UnifiedNativeAd?) {
            if(ad!=null && view!=null) {
                UnifiedAdView.populateNativeAdView(ad, view)
            }
        }
    }
    /**
     * Called from onDestroyView; it is open so subclasses can clear more state at the same point.
     */
    open fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
