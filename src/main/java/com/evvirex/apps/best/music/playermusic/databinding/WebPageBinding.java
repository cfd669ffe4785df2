/*
 * Holds typed references to a web page screen's back icon, title bar, title text and web view,
 * plus a bindable click listener for the subclass to attach to the back icon. The constructor only
 * stores the views it is given. getClickListener returns what the last setClickListener stored.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class WebPageBinding extends ViewDataBinding {

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView backIcon;
    @NonNull
    public final android.widget.RelativeLayout titleBar;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView titleText;
    @NonNull
    public final android.webkit.WebView webView;
    /**
     * Written by the subclass setter; null here leaves the back icon without a click listener
     * after the next bind.
     */
    @Bindable
    protected android.view.View.OnClickListener mClickListener;

    protected WebPageBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,androidx.appcompat.widget.AppCompatImageView backIcon,android.widget.RelativeLayout titleBar,androidx.appcompat.widget.AppCompatTextView titleText,android.webkit.WebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backIcon = backIcon;
        this.titleBar = titleBar;
        this.titleText = titleText;
        this.webView = webView;
    }
    public abstract void setClickListener(@Nullable android.view.View.OnClickListener ClickListener);

    @Nullable
    public android.view.View.OnClickListener getClickListener() {
        return mClickListener;
    }
}
