/*
 * Binds a scroll view holding five text views: each gets a medium font, and all share one click
 * listener. setClickListener stores the listener, sets bit 0x1 and requests a rebind.
 * executeBindings reads and clears the dirty bits and redoes only the work they cover. The
 * constructor calls invalidateAll, so the first pass sets both fonts and listeners.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evvirex.apps.best.music.playermusic.R;

public class ScrollFiveTextBinding extends ScrollFiveTextBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Null, so all six views, the root included, are found by tag.
     */
    @Nullable
    private static final android.util.SparseIntArray viewIdMap = null;
    @NonNull
    private final android.widget.ScrollView scrollRoot;
    /**
     * Created the first time a non-null listener is bound, then reused; later rebinds only swap
     * its target.
     */
    private com.evvirex.apps.best.music.playermusic.databinding.ScrollFiveTextBinding.ClickDelegate clickDelegate;
    // 0x1: click listener changed, 0x2: full rebind
    private long mDirtyFlags = -1L;

    public ScrollFiveTextBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root at 0 and the five text views at 1 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includedLayouts, viewIdMap));
    }
    private ScrollFiveTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from name order: firstText is slot 3, secondText 1, thirdText 2,
        // fourthText 5 and fifthText 4.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            );
        this.firstText.setTag(null);
        this.scrollRoot = (android.widget.ScrollView) bindings[0];
        this.scrollRoot.setTag(null);
        this.secondText.setTag(null);
        this.thirdText.setTag(null);
        this.fourthText.setTag(null);
        this.fifthText.setTag(null);
        setRootTag(root);
        // Called last, so the rebind it requests reads fully assigned fields.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 covers both sections, since the listener mask is 0x3 and the font mask is
                // 0x2.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Other ids return false. A value for id 3 that is not a click listener makes the cast
        // throw ClassCastException.
        if (3 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized(this) {
            // 0x1 matches only the listener mask 0x3, so fonts are not reapplied.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Read and cleared under the lock, so changes made during binding carry over to the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = this.clickListener;
        com.evvirex.apps.best.music.playermusic.databinding.ScrollFiveTextBinding.ClickDelegate wrappedListener = null;

        // With a null listener, wrappedListener stays null and all five texts lose their click
        // listener below.
        if (((dirtyFlags & 0x3L) != 0) && (clickListener != null)) {
            if (this.clickDelegate == null) {
                this.clickDelegate = new ClickDelegate();
            }
            wrappedListener = this.clickDelegate.setListener(clickListener);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // All five texts share one delegate, so the listener must tell them apart by the view
            // passed to onClick.
            this.firstText.setOnClickListener(wrappedListener);
            this.secondText.setOnClickListener(wrappedListener);
            this.thirdText.setOnClickListener(wrappedListener);
            this.fourthText.setOnClickListener(wrappedListener);
            this.fifthText.setOnClickListener(wrappedListener);
        }
        if ((dirtyFlags & 0x2L) != 0) {

            // Fonts are applied only on a full rebind, after construction or invalidateAll.
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.firstText, firstText.getResources().getString(R.string.medium));
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.secondText, secondText.getResources().getString(R.string.medium));
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.thirdText, thirdText.getResources().getString(R.string.medium));
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.fourthText, fourthText.getResources().getString(R.string.medium));
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.fifthText, fifthText.getResources().getString(R.string.medium));
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so nothing is reported here.
        return false;
    }

    // Forwards clicks to the bound listener; setListener returns null when no listener is given.
    public static class ClickDelegate implements android.view.View.OnClickListener {
        private android.view.View.OnClickListener value;
        public ClickDelegate setListener(android.view.View.OnClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Reached only through views that were given this delegate, which happens only after a
            // non-null listener was stored.
            this.value.onClick(view);
        }
    }
}
