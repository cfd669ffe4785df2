/*
 * Exposes typed references to an option row's divider, icon and three text views, plus a bindable
 * selected flag. The constructor only stores the views handed to it; locating them in the layout
 * is left to the subclass.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class OptionItemBinding extends ViewDataBinding {

    @NonNull
    public final android.view.View divider;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView icon;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView titleText;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView valueText;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView subtitleText;
    /**
     * Boxed, so it can hold null as well as true or false.
     */
    @Bindable
    protected java.lang.Boolean selected;

    protected OptionItemBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,android.view.View divider,androidx.appcompat.widget.AppCompatImageView icon,androidx.appcompat.widget.AppCompatTextView titleText,androidx.appcompat.widget.AppCompatTextView valueText,androidx.appcompat.widget.AppCompatTextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.divider = divider;
        this.icon = icon;
        this.titleText = titleText;
        this.valueText = valueText;
        this.subtitleText = subtitleText;
    }

}
