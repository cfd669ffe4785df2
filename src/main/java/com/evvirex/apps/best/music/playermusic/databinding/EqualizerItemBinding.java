/*
 * Holds direct references to the seven views of an equalizer list row, so callers can reach them
 * without looking each view up. The concrete EqualizerItemBindingImpl finds the views and passes
 * them into the protected constructor, which stores each one in a final field. The class declares
 * no bindable variables, so apart from these references its update behaviour comes from the
 * androidx ViewDataBinding base.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evvirex.apps.best.music.playermusic.ui.custom.EqualizerView;

public abstract class EqualizerItemBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView coverImage;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AppCompatImageView dragHandle;

    @NonNull
    public final AppCompatTextView artistText;

    @NonNull
    public final EqualizerView equalizerView;

    @NonNull
    public final AppCompatImageView moreButton;

    @NonNull
    public final AppCompatTextView durationText;

    /**
     * localFieldCount goes to the base class, which sizes its table of observed fields by it. Each
     * view argument must already have the declared type, because the fields are final and are set
     * only here.
     */
    protected EqualizerItemBinding(DataBindingComponent bindingComponent, View root,
            int localFieldCount, AppCompatImageView coverImage, AppCompatTextView titleText,
            AppCompatImageView dragHandle, AppCompatTextView artistText,
            EqualizerView equalizerView, AppCompatImageView moreButton,
            AppCompatTextView durationText) {
        super(bindingComponent, root, localFieldCount);
        this.coverImage = coverImage;
        this.titleText = titleText;
        this.dragHandle = dragHandle;
        this.artistText = artistText;
        this.equalizerView = equalizerView;
        this.moreButton = moreButton;
        this.durationText = durationText;
    }
}
