/*
 * Displays a bundled HTML page, either the privacy policy or the terms, inside a WebView. The page
 * title comes from `screen_name`. The back button pops the fragment off the back stack.
 */
package com.evvirex.apps.best.music.playermusic.ui.settings.equalizer

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import androidx.databinding.DataBindingUtil
import com.evvirex.apps.best.music.playermusic.R
import com.evvirex.apps.best.music.playermusic.databinding.WebPageBinding
import com.evvirex.apps.best.music.playermusic.ui.ads.AdFragment

class WebViewFragment : AdFragment(), View.OnClickListener {

    private var binding : WebPageBinding? = null
    private var url= ""
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater,R.layout.fragment_web_view,container,false)
        binding?.titleText?.text = arguments?.getString("screen_name")
        url = "file:///android_asset/" + if (arguments?.getBoolean("is_privacy") == true) "PrivacyPolicy.html" else "Terms&Conditions.html"
        binding?.clickListener = this
        loadPage()
        return binding?.root
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun loadPage(){
        // With a `WebViewClient` set, link navigation loads inside this WebView instead of being
        // handed to another app.
        binding?.webView?.webViewClient = WebViewClient()
        binding?.webView?.settings?.javaScriptEnabled = true
        // `url` must be assigned before this call, which `onCreateView` does just before invoking
        // `loadPage`.
        binding?.webView?.loadUrl(url)
    }

    override fun onClick(view: View?) {
        when(view?.id){
            R.id.iv_back->{
                fragmentManager?.popBackStackImmediate()
            }
        }
    }

    override fun onDestroyView() {

        super.onDestroyView()
    }
}
