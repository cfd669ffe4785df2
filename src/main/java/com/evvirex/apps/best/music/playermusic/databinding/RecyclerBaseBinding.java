/*
 * Abstract base for a list layout with title, subtitle and footer texts, a RecyclerView and a
 * bindable click listener. Subclasses find the views, pass them up, and implement setClickListener
 * to react to a new listener.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerBaseBinding extends ViewDataBinding {

    @Bindable
    protected View.OnClickListener clickListener;

    @NonNull
    public final AppCompatTextView subtitleView;

    @NonNull
    public final AppCompatTextView titleView;

    @NonNull
    public final AppCompatTextView footerView;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Parameters come in the order subtitle, title, recycler, footer, which differs from the field
     * order, so subclasses must pass views in exactly this sequence.
     */
    protected RecyclerBaseBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , AppCompatTextView subtitleView
        , AppCompatTextView titleView
        , RecyclerView recyclerView
        , AppCompatTextView footerView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.subtitleView = subtitleView;
        this.titleView = titleView;
        this.footerView = footerView;
        this.recyclerView = recyclerView;
    }
    public abstract void setClickListener(@Nullable android.view.View.OnClickListener clickListener);

    @Nullable
    public View.OnClickListener getClickListener() {
        return clickListener;
    }
}
