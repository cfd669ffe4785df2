/*
 * Abstract holder for a layout with one text view; the view is passed in already resolved, and the
 * class declares no bindable variables.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class SingleTextBaseBinding extends ViewDataBinding {
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView textView;

    /**
     * localFieldCount is passed straight to ViewDataBinding.
     */
    protected SingleTextBaseBinding(DataBindingComponent bindingComponent, android.view.View root, int localFieldCount
        , androidx.appcompat.widget.AppCompatTextView textView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.textView = textView;
    }
}
