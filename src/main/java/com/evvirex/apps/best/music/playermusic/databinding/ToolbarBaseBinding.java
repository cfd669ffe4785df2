/*
 * Abstract base for a toolbar layout holding an icon, a title, an okay text and its layout, the
 * toolbar container and a RecyclerView, plus a bindable click listener. Subclasses locate the
 * views, pass them up through the constructor and implement setClickListener to decide which views
 * receive the listener.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ToolbarBaseBinding extends ViewDataBinding {

    @Bindable
    protected View.OnClickListener clickListener;

    @NonNull
    public final AppCompatImageView iconView;

    @NonNull
    public final AppCompatTextView titleView;

    @NonNull
    public final RelativeLayout okayLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final RelativeLayout toolbarLayout;

    @NonNull
    public final AppCompatTextView okayView;

    /**
     * Views are passed by position, so subclasses must match this order, for example the toolbar
     * container comes fifth, after the RecyclerView.
     */
    protected ToolbarBaseBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , AppCompatImageView iconView
        , AppCompatTextView titleView
        , RelativeLayout okayLayout
        , RecyclerView recyclerView
        , RelativeLayout toolbarLayout
        , AppCompatTextView okayView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.titleView = titleView;
        this.okayLayout = okayLayout;
        this.recyclerView = recyclerView;
        this.toolbarLayout = toolbarLayout;
        this.okayView = okayView;
    }
    public abstract void setClickListener(@Nullable android.view.View.OnClickListener clickListener);

    @Nullable
    public View.OnClickListener getClickListener() {
        return clickListener;
    }
}
