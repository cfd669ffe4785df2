/*
 * Holds typed references to a layout's two text buttons and the click listener bound to them.
 * Subclasses push that listener onto both buttons when the binding runs, and getClickListener
 * returns whatever the last setClickListener stored.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class DualActionBinding extends ViewDataBinding {

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView firstButton;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView secondButton;
    @Bindable
    protected android.view.View.OnClickListener mClickListener;

    protected DualActionBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,androidx.appcompat.widget.AppCompatTextView firstButton,androidx.appcompat.widget.AppCompatTextView secondButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstButton = firstButton;
        this.secondButton = secondButton;
    }
    /**
     * Implementations store the listener, mark it as changed and schedule a rebind; a null
     * listener removes the buttons' click handling on the next pass.
     */
    public abstract void setClickListener(@Nullable android.view.View.OnClickListener ClickListener);

    @Nullable
    public android.view.View.OnClickListener getClickListener() {
        return mClickListener;
    }
}
