/*
 * Holds the single thumbnail image view of its layout, stored once by the protected constructor in
 * a final field.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class ThumbnailBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView thumbnail;

    protected ThumbnailBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            AppCompatImageView thumbnail) {
        // localFieldCount is passed to the base class, which sizes its observed-field table by it.
        super(bindingComponent, root, localFieldCount);
        this.thumbnail = thumbnail;
    }
}
