/*
 * Holds six text views used as actions, plus a bindable click listener. Subclasses pass the views
 * in and must implement setClickListener to store and apply the listener. getClickListener returns
 * whatever the last setter call stored.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class TextActionsBinding extends ViewDataBinding {

    /**
     * Null until setClickListener runs, and a later call may set it back to null.
     */
    @Bindable
    protected View.OnClickListener clickListener;

    @NonNull
    public final AppCompatTextView firstText;
    @NonNull
    public final AppCompatTextView secondText;
    @NonNull
    public final AppCompatTextView thirdText;
    @NonNull
    public final AppCompatTextView fourthText;
    @NonNull
    public final AppCompatTextView fifthText;
    @NonNull
    public final AppCompatTextView sixthText;

    protected TextActionsBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                 AppCompatTextView firstText, AppCompatTextView secondText, AppCompatTextView thirdText,
                                 AppCompatTextView fourthText, AppCompatTextView fifthText, AppCompatTextView sixthText) {
        super(bindingComponent, root, localFieldCount);
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
        this.sixthText = sixthText;
    }

    /**
     * Each implementation decides how the listener reaches the views. ScrollActionsBinding marks a
     * rebind and attaches the listener to all six.
     */
    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

    @Nullable
    public View.OnClickListener getClickListener() {
        return clickListener;
    }
}
