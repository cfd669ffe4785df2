/*
 * Holds direct references to the five views of a grid cell: a root layout, a back layer, an image,
 * a selection icon and a data text. The views arrive already located through the protected
 * constructor and are kept in final fields. There are no bindable variables.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class GridItemBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final FrameLayout backLayer;

    @NonNull
    public final AppCompatImageView imageView;

    @NonNull
    public final AppCompatImageView selectedIcon;

    @NonNull
    public final AppCompatTextView dataText;

    protected GridItemBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            RelativeLayout rootLayout, FrameLayout backLayer, AppCompatImageView imageView,
            AppCompatImageView selectedIcon, AppCompatTextView dataText) {
        // localFieldCount is handed to the base class. The remaining arguments are stored as
        // received, so the caller must pass them in this order.
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.backLayer = backLayer;
        this.imageView = imageView;
        this.selectedIcon = selectedIcon;
        this.dataText = dataText;
    }
}
