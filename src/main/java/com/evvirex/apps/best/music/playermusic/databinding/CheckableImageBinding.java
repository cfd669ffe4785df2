/*
 * Holds three views shared by layouts that show an image, a checkable CheckBoxImageView and a
 * second icon. It also holds a click listener slot that subclasses fill through their setters.
 * Subclasses pass the resolved views in, and the constructor only stores them.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evvirex.apps.best.music.playermusic.ui.custom.CheckBoxImageView;

public abstract class CheckableImageBinding extends ViewDataBinding {

    /**
     * Written by subclass setters, and null until one of them is called.
     */
    @Bindable
    protected View.OnClickListener clickListener;

    @NonNull
    public final AppCompatImageView albumArt;
    @NonNull
    public final CheckBoxImageView favorite;
    @NonNull
    public final AppCompatImageView recIcon;

    protected CheckableImageBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                    AppCompatImageView albumArt, CheckBoxImageView favorite, AppCompatImageView recIcon) {
        super(bindingComponent, root, localFieldCount);
        this.albumArt = albumArt;
        this.favorite = favorite;
        this.recIcon = recIcon;
    }
}
