/*
 * Holds a CircularImageView and an AppCompatImageView resolved by a subclass and stores both as
 * public final fields. localFieldCount goes straight to ViewDataBinding.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evvirex.apps.best.music.playermusic.ui.custom.CircularImageView;

public abstract class CircularAlbumBinding extends ViewDataBinding {

    @NonNull
    public final CircularImageView profileImage;
    @NonNull
    public final AppCompatImageView albumHole;

    /**
     * The subclass supplies the views already cast from its binding slots, and this constructor
     * only stores them.
     */
    protected CircularAlbumBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                   CircularImageView profileImage, AppCompatImageView albumHole) {
        super(bindingComponent, root, localFieldCount);
        this.profileImage = profileImage;
        this.albumHole = albumHole;
    }
}
