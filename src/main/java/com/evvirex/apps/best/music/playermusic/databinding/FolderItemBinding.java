/*
 * Holds direct references to the seven views of a folder list row, among them a root layout, a
 * back layer, two images, a selection icon and two texts. FolderItemBindingImpl finds these views
 * in the inflated tree and hands them to the protected constructor, which stores each one once in
 * a final field. No bindable variables are declared, so updating the row is left to the
 * ViewDataBinding base and the subclass.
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

public abstract class FolderItemBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final FrameLayout backLayer;

    @NonNull
    public final AppCompatImageView imageView;

    @NonNull
    public final AppCompatImageView moreButton;

    @NonNull
    public final AppCompatImageView selectedIcon;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AppCompatTextView subtitleText;

    protected FolderItemBinding(DataBindingComponent bindingComponent, View root,
            int localFieldCount, RelativeLayout rootLayout, FrameLayout backLayer,
            AppCompatImageView imageView, AppCompatImageView moreButton,
            AppCompatImageView selectedIcon, AppCompatTextView titleText,
            AppCompatTextView subtitleText) {
        // localFieldCount goes to the base class for its observed-field table. The argument order
        // must match the order in which the subclass passes its cast slots.
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.backLayer = backLayer;
        this.imageView = imageView;
        this.moreButton = moreButton;
        this.selectedIcon = selectedIcon;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }
}
