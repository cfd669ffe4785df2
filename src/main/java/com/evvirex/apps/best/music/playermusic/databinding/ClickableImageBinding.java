/*
 * Holds one image view and a bindable click listener for layouts whose subclass wires the listener
 * to a view, as AlbumClickBinding does with its root.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class ClickableImageBinding extends ViewDataBinding {

    /**
     * Null until a subclass setter stores a listener.
     */
    @Bindable
    protected View.OnClickListener clickListener;

    @NonNull
    public final AppCompatImageView albumArt;

    protected ClickableImageBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                    AppCompatImageView albumArt) {
        super(bindingComponent, root, localFieldCount);
        this.albumArt = albumArt;
    }
}
