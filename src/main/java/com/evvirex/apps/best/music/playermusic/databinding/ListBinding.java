/*
 * Binds the list layout: it locates ten views, including one included card layout, and records
 * pending changes as bits in mDirtyFlags, which executeBindings applies to the views. Setting the
 * click listener marks its own bit. invalidateAll marks the bit for the one-time font setup, which
 * also re-applies the listener. The included card binding is invalidated, asked for pending work
 * and given the lifecycle owner together with this binding, and its own bindings run at the end of
 * every pass.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evvirex.apps.best.music.playermusic.R;

public class ListBinding extends com.evvirex.apps.best.music.playermusic.databinding.AbstractListBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are ten binding slots. Slot 5, the content RelativeLayout, includes
        // playing_dialog, whose binding is stored in slot 7.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(5, 
            new String[] {"playing_dialog"},
            new int[] {7},
            new int[] {com.evvirex.apps.best.music.playermusic.R.layout.playing_dialog});
        // These views are found by id, each in its own slot: adView 6, toolbar 8, rv_list 9. Slots
        // 1 to 5 hold tagged views and slot 0 holds the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.evvirex.apps.best.music.playermusic.R.id.adView, 6);
        sViewsWithIds.put(com.evvirex.apps.best.music.playermusic.R.id.toolbar, 8);
        sViewsWithIds.put(com.evvirex.apps.best.music.playermusic.R.id.rv_list, 9);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView headerText;
    // listeners
    private ClickDelegate mBinding;

    public ListBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 1 reserves local field 0 for the included card binding, which
        // onFieldChange routes to onChangePlayingDialog.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (com.evvirex.apps.best.music.playermusic.databinding.MaterialCardBinding) bindings[7]
            , (android.widget.RelativeLayout) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (android.widget.RelativeLayout) bindings[8]
            );
        // Clears the tags that mapBindings used to find these views; the views found by id are not
        // touched.
        this.addButton.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.headerText = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
        this.headerText.setTag(null);
        this.removeButton.setTag(null);
        this.titleText.setTag(null);
        this.content.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only flag 0x4 is set here, and that replaces the all-ones start value on the
                // first call from the constructor. Because executeBindings tests the listener with
                // mask 0x6, a full refresh re-applies both the fonts and the listener.
                mDirtyFlags = 0x4L;
        }
        playBottom.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (playBottom.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Variable id 3, the same id that setClickListener notifies, is the only id handled. Any other
     * id changes nothing and returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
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
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        playBottom.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePlayingDialog((com.evvirex.apps.best.music.playermusic.databinding.MaterialCardBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0 sets flag 0x1 and reports a change; other field ids are ignored and return
     * false.
     */
    private boolean onChangePlayingDialog(com.evvirex.apps.best.music.playermusic.databinding.MaterialCardBinding PlayingDialogBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a setter that runs during this pass
        // sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener ClickListener = mClickListener;
        com.evvirex.apps.best.music.playermusic.databinding.ListBinding.ClickDelegate ClickListenerClickDelegate = null;

        // Example: after setClickListener alone the flags are 0x2. Since 0x2 & 0x6 is nonzero the
        // listener is re-applied, and since 0x2 & 0x4 is zero the fonts are skipped.
        if ((dirtyFlags & 0x6L) != 0) {
            // With a null listener the delegate variable stays null, so both buttons have their
            // listener cleared. Otherwise a single delegate instance is reused and only its target
            // changes.
            if(ClickListener!=null) {
                if(mBinding == null) {
                    mBinding = new com.evvirex.apps.best.music.playermusic.databinding.ListBinding.ClickDelegate();
                }
                mBinding.setValue(ClickListener);
                ClickListenerClickDelegate = mBinding;

            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.addButton.setOnClickListener(ClickListenerClickDelegate);
            this.removeButton.setOnClickListener(ClickListenerClickDelegate);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.headerText, headerText.getResources().getString(R.string.medium));
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.titleText, titleText.getResources().getString(R.string.medium));
        }
        // Runs the included binding's pending work on every pass, whatever the flags.
        executeBindingsOn(playBottom);
    }
    // Listener Stub Implementations
    public static class ClickDelegate implements android.view.View.OnClickListener {
        /**
         * Holds the target that onClick calls directly. The delegate is attached to views only
         * after setValue has received a non-null listener.
         */
        private android.view.View.OnClickListener value;
        /**
         * Stores the value in every case, then returns null for a null value and this delegate
         * otherwise.
         */
        public ClickDelegate setValue(android.view.View.OnClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            this.value.onClick(view); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): playingDialog
        flag 1 (0x2L): clickListener
        flag 2 (0x4L): null
    flag mapping end*/
}
