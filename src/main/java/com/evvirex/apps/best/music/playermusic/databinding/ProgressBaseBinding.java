/*
 * Abstract base for a progress layout holding a progress bar, a message text and a bindable
 * Integer progress value; subclasses locate the two views and pass them up through the
 * constructor, which only stores them.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class ProgressBaseBinding extends ViewDataBinding {

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final AppCompatTextView messageView;

    /**
     * Declared as Integer, so null is a valid state distinct from zero; subclasses supply the
     * setter.
     */
    @Bindable
    protected Integer progress;

    protected ProgressBaseBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , ProgressBar progressBar
        , AppCompatTextView messageView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
        this.messageView = messageView;
    }

}
