/*
 * Binds a ScrollView holding six text actions into TextActionsBinding. It applies the
 * R.string.medium font to each action and shares one click listener among them. setClickListener,
 * or setVariable id 3, stores the listener, sets bit 0x1 and requests a rebind, while
 * invalidateAll sets bit 0x2. executeBindings reapplies fonts only for bit 0x2. Either bit rewires
 * all six views through one reused ClickDelegate, or detaches them when the listener is null.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evvirex.apps.best.music.playermusic.R;
import com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt;

public class ScrollActionsBinding extends TextActionsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * With no id map, mapBindings locates all seven views through their layout tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final ScrollView scrollView;
    /**
     * One wrapper is shared by all six views. It is built on the first pass that has a non-null
     * listener and retargeted on later passes.
     */
    private ClickDelegate clickDelegate;
    /**
     * Bit 0x1 marks a listener change and bit 0x2 a full rebind. The value -1 holds only until the
     * constructor's invalidateAll.
     */
    private long dirtyFlags = -1L;
    public ScrollActionsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are seven slots: the ScrollView in 0 and the six text views in 1 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ScrollActionsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in base-class order, so slot 3 becomes firstText, 6 secondText, 5
        // thirdText, 1 fourthText, 2 fifthText and 4 sixthText.
        super(bindingComponent, root, 0
                , (AppCompatTextView) bindings[3]
                , (AppCompatTextView) bindings[6]
                , (AppCompatTextView) bindings[5]
                , (AppCompatTextView) bindings[1]
                , (AppCompatTextView) bindings[2]
                , (AppCompatTextView) bindings[4]
        );
        // Clears the lookup tag on each resolved text view and on the root.
        this.firstText.setTag(null);
        this.secondText.setTag(null);
        this.thirdText.setTag(null);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.fourthText.setTag(null);
        this.fifthText.setTag(null);
        this.sixthText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (3 == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Implements the abstract setter in TextActionsBinding, so callers holding the base type can
     * swap the listener.
     */
    @Override
    public void setClickListener(@Nullable View.OnClickListener ClickListener) {
        this.clickListener = ClickListener;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Notifies observers of property 3, then requestRebind schedules executeBindings to attach
        // the new listener.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        View.OnClickListener clickListener = this.clickListener;

        ClickDelegate clickListenerAndroidViewViewOnClickListener = null;
        // Either bit rebuilds the listener to attach, because a full rebind must also restore the
        // current listener.
        if ((dirtyFlags & 0x3L) != 0) {


            if (clickListener != null) {

                if (clickDelegate == null) {
                    clickDelegate = new ClickDelegate();
                }
                clickListenerAndroidViewViewOnClickListener = clickDelegate.setDelegate(clickListener);
            }
        }
        // Example: a setClickListener call after the first pass leaves the flags at 0x1. Since 0x1
        // & 0x2 is 0, fonts are skipped, while the listeners are still rewired below.
        if ((dirtyFlags & 0x2L) != 0) {

            BindingAdaptersKt.bindFontType(this.firstText, this.firstText.getResources().getString(R.string.medium));
            BindingAdaptersKt.bindFontType(this.fifthText, this.fifthText.getResources().getString(R.string.medium));
            BindingAdaptersKt.bindFontType(this.fourthText, this.fourthText.getResources().getString(R.string.medium));
            BindingAdaptersKt.bindFontType(this.secondText, this.secondText.getResources().getString(R.string.medium));
            BindingAdaptersKt.bindFontType(this.sixthText, this.sixthText.getResources().getString(R.string.medium));
            BindingAdaptersKt.bindFontType(this.thirdText, this.thirdText.getResources().getString(R.string.medium));
        }
        // All six views get the same object, so one listener serves each action, and a null
        // listener clears them all.
        if ((dirtyFlags & 0x3L) != 0) {

            this.firstText.setOnClickListener(clickListenerAndroidViewViewOnClickListener);
            this.fifthText.setOnClickListener(clickListenerAndroidViewViewOnClickListener);
            this.fourthText.setOnClickListener(clickListenerAndroidViewViewOnClickListener);
            this.secondText.setOnClickListener(clickListenerAndroidViewViewOnClickListener);
            this.sixthText.setOnClickListener(clickListenerAndroidViewViewOnClickListener);
            this.thirdText.setOnClickListener(clickListenerAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class ClickDelegate implements android.view.View.OnClickListener {
        private android.view.View.OnClickListener delegate;

        public ClickDelegate setDelegate(android.view.View.OnClickListener delegate) {
            this.delegate = delegate;
            // A null input gives a null result, so a missing listener detaches the views instead
            // of leaving them with a wrapper that has no target.
            return (delegate == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view along, which is how one shared listener can tell the six
            // actions apart.
            this.delegate.onClick(arg0);
        }
    }
}
