/*
 * Abstract holder for a scrolling layout with six text views and one click listener that a
 * subclass binds to all six. Subclasses pass in views already resolved and must implement
 * setClickListener so that it stores the listener and schedules the views to be rebound.
 * getClickListener only returns the stored value.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class ScrollSixTextBaseBinding extends ViewDataBinding {
    /**
     * Written by the subclass's setClickListener; null means no click handling is bound.
     */
    @Bindable
    protected android.view.View.OnClickListener clickListener;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView firstText;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView secondText;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView thirdText;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView fourthText;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView fifthText;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView sixthText;

    /**
     * localFieldCount is passed straight to ViewDataBinding; the six views are stored in the order
     * given.
     */
    protected ScrollSixTextBaseBinding(DataBindingComponent bindingComponent, android.view.View root, int localFieldCount
        , androidx.appcompat.widget.AppCompatTextView firstText
        , androidx.appcompat.widget.AppCompatTextView secondText
        , androidx.appcompat.widget.AppCompatTextView thirdText
        , androidx.appcompat.widget.AppCompatTextView fourthText
        , androidx.appcompat.widget.AppCompatTextView fifthText
        , androidx.appcompat.widget.AppCompatTextView sixthText
        ) {
        super(bindingComponent, root, localFieldCount);
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
        this.sixthText = sixthText;
    }
    public abstract void setClickListener(@Nullable android.view.View.OnClickListener clickListener);

    @Nullable
    public android.view.View.OnClickListener getClickListener() {
        return clickListener;
    }
}
