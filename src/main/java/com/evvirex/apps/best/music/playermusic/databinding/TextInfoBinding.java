/*
 * Holds the views of an info row, resolved by a subclass and stored as public final fields: a
 * leading icon, a trailing icon, and title, subtitle and duration texts. It declares no variables
 * or listeners.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class TextInfoBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatImageView leadingIcon;
    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final AppCompatTextView subtitleText;
    @NonNull
    public final AppCompatImageView trailingIcon;
    @NonNull
    public final AppCompatTextView durationText;

    /**
     * The subclass decides which binding slot goes to each parameter, as MediumTextInfoBinding
     * does with slots 4, 2, 3, 5 and 1.
     */
    protected TextInfoBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                              AppCompatImageView leadingIcon, AppCompatTextView titleText, AppCompatTextView subtitleText,
                              AppCompatImageView trailingIcon, AppCompatTextView durationText) {
        super(bindingComponent, root, localFieldCount);
        this.leadingIcon = leadingIcon;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.trailingIcon = trailingIcon;
        this.durationText = durationText;
    }
}
