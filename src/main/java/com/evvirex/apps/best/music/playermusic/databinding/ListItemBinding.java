/*
 * Abstract data-binding base for a list row that keeps an icon image view and a text label, both
 * handed in by a generated subclass after it maps the inflated layout.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class ListItemBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView icon;
    @NonNull
    public final AppCompatTextView label;

    /**
     * _localFieldCount tells ViewDataBinding how many observable fields the subclass tracks.
     */
    protected ListItemBinding(DataBindingComponent _bindingComponent, @NonNull View _root, int _localFieldCount,
                              @NonNull AppCompatImageView icon, @NonNull AppCompatTextView label) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.label = label;
    }

}
