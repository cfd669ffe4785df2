/*
 * Binds a scroll-view layout holding two text buttons by applying the medium font to both and
 * routing their clicks to one listener. Setters and invalidateAll record what changed as bits in
 * mDirtyFlags and request a rebind. executeBindings later takes and clears those bits under a lock
 * and redoes only the work they select. Bit 0x1 means the click listener changed and bit 0x2 means
 * everything must be redone, so fonts are set only on a full pass while the listener is reattached
 * on either.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evvirex.apps.best.music.playermusic.R;

public class DualActionBindingImpl extends DualActionBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.ScrollView rootScrollView;
    @Nullable
    private com.evvirex.apps.best.music.playermusic.databinding.DualActionBindingImpl.DualActionClickListener mClickHandler;

    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x2 before
     * any binding runs.
     */
    private long mDirtyFlags = -1L;

    public DualActionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // mapBindings fills a three-slot array from the layout's tagged views: slot 0 is the root
        // scroll view, and slots 1 and 2 are the buttons.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private DualActionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // Zero observed fields, matching onFieldChange, which never reports a change.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        this.rootScrollView = (android.widget.ScrollView) bindings[0];
        // Clears the tags mapBindings used to locate each view; setRootTag then stores this
        // binding on the root so it can be found from the view.
        this.rootScrollView.setTag(null);
        this.firstButton.setTag(null);
        this.secondButton.setTag(null);
        setRootTag(root);
        // Schedules the first full bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Variable id 3 is the click listener; any other id is reported as not handled by
        // returning false.
        if (3 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        // The lock pairs with executeBindings, which reads and clears the flags under the same
        // monitor, so a bit set from another thread is not lost.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot of the flags and clears them in one step, so changes made during
        // binding are kept for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = mClickListener;
        com.evvirex.apps.best.music.playermusic.databinding.DualActionBindingImpl.DualActionClickListener delegatingListener = null;

        // Example: after the first bind, setClickListener sets only 0x1. Because 0x1 & 0x3 is
        // nonzero the listeners are rebuilt, and because 0x1 & 0x2 is zero the fonts are left
        // alone.
        if ((dirtyFlags & 0x3L) != 0) {
                if (clickListener != null) {
                    // One forwarding wrapper is created lazily and reused; only its delegate
                    // changes between passes.
                    if (mClickHandler == null) {
                        mClickHandler = new com.evvirex.apps.best.music.playermusic.databinding.DualActionBindingImpl.DualActionClickListener();
                    }
                    delegatingListener = mClickHandler.setDelegate(clickListener);
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // When the listener is null, delegatingListener stays null, which removes any earlier
            // click listener from both buttons.
            this.firstButton.setOnClickListener(delegatingListener);
            this.secondButton.setOnClickListener(delegatingListener);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.firstButton, this.firstButton.getResources().getString(R.string.medium));
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.secondButton, this.secondButton.getResources().getString(R.string.medium));
        }
    }
    // Forwards clicks to the bound listener
    public static class DualActionClickListener implements android.view.View.OnClickListener{
        private View.OnClickListener value;
        /**
         * Returns null for a null delegate so that nothing is attached; otherwise it returns this
         * same instance.
         */
        public DualActionClickListener setDelegate( View.OnClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClick(arg0); 
        }
    }
}
