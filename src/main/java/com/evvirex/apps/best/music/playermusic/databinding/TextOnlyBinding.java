/*
 * Wraps a layout whose root is a single text view and exposes that view as textView; the
 * constructor only keeps the reference it is given.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class TextOnlyBinding extends ViewDataBinding {

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView textView;

    protected TextOnlyBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,androidx.appcompat.widget.AppCompatTextView textView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textView = textView;
    }

}
