/*
 * Holds direct references to the eight views of a selectable list row, among them a check box with
 * its layout, an icon, a menu button and four texts. SelectableItemBindingImpl locates the views
 * and passes them to the protected constructor, which stores each one in a final field. No
 * bindable variables are declared, so the base class and subclass manage any rebinding.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class SelectableItemBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatCheckBox checkBox;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AppCompatTextView subtitleText;

    @NonNull
    public final AppCompatImageView menuButton;

    @NonNull
    public final RelativeLayout checkBoxLayout;

    @NonNull
    public final AppCompatImageView iconImage;

    @NonNull
    public final AppCompatTextView optionsText;

    @NonNull
    public final AppCompatTextView durationText;

    protected SelectableItemBinding(DataBindingComponent bindingComponent, View root,
            int localFieldCount, AppCompatCheckBox checkBox, AppCompatTextView titleText,
            AppCompatTextView subtitleText, AppCompatImageView menuButton,
            RelativeLayout checkBoxLayout, AppCompatImageView iconImage,
            AppCompatTextView optionsText, AppCompatTextView durationText) {
        // localFieldCount is forwarded to the base. The views are then stored as passed, so the
        // caller's argument order must match this parameter list.
        super(bindingComponent, root, localFieldCount);
        this.checkBox = checkBox;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.menuButton = menuButton;
        this.checkBoxLayout = checkBoxLayout;
        this.iconImage = iconImage;
        this.optionsText = optionsText;
        this.durationText = durationText;
    }
}
