/*
 * Concrete binding extending FabListBinding. It finds the views with mapBindings, includes a
 * nested playing_dialog binding, and applies three variables (a click listener, showOptions and
 * showFab) to the views' listeners, visibility and the list's bottom margin. Each setter stores a
 * value, sets a bit in dirtyFlags and requests a rebind. executeBindings takes and clears the bits
 * under a lock, updates the views for each changed group, then runs toolbarBinding's pending
 * bindings. Bit 0x1 marks a change reported by the nested binding, 0x2 the listener, 0x4
 * showOptions, 0x8 showFab and 0x10 a full refresh.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evvirex.apps.best.music.playermusic.R;

public class PlayerControlsBinding2 extends FabListBinding {

    /**
     * Declares one include: inside the view at slot 10, the playing_dialog layout, whose binding
     * fills slot 14.
     */
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    /**
     * Views found by id alone: adView in slot 13, toolbar in slot 15 and line_toolbar in slot 16.
     */
    private static final SparseIntArray viewIdIndexes;
    /**
     * Starts with all bits set; the constructor's invalidateAll replaces this with 0x10.
     */
    private long dirtyFlags = -1;
    /**
     * Root layout and an overlay view held only here; the overlay's visibility follows showFab.
     */
    @NonNull
    private final android.widget.RelativeLayout rootLayout2;
    @NonNull
    private final android.view.View overlayView;

    /**
     * Created on the first bind that has a listener and reused afterwards.
     */
    private ClickWrapper clickWrapper;

    public PlayerControlsBinding2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Builds a 17-slot bindings array, indices 0 to 16, from the root view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, includedLayouts, viewIdIndexes));
    }

    static {
        includedLayouts = new ViewDataBinding.IncludedLayouts(17);
        includedLayouts.setIncludes(10, new String[]{"playing_dialog"}, new int[]{14}, new int[]{R.layout.playing_dialog});
        viewIdIndexes = new SparseIntArray();
        viewIdIndexes.put(R.id.adView, 13);
        viewIdIndexes.put(R.id.toolbar, 15);
        viewIdIndexes.put(R.id.line_toolbar, 16);
    }

    private PlayerControlsBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 matches the single local field id 0 that onFieldChange handles,
        // a MaterialCardBinding. Slots are passed in the superclass's parameter order, not in
        // index order.
        super(bindingComponent, root, 1
                , (android.view.View) bindings[13]
                , (android.widget.FrameLayout) bindings[12]
                , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[9]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
                , (android.widget.FrameLayout) bindings[10]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
                , (android.view.View) bindings[16]
                , (com.evvirex.apps.best.music.playermusic.databinding.MaterialCardBinding) bindings[14]
                , (androidx.recyclerview.widget.RecyclerView) bindings[8]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
                , (androidx.appcompat.widget.AppCompatEditText) bindings[3]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
                , (android.widget.RelativeLayout) bindings[15]
        );
        // Clears the tags used for lookup; views found by id alone keep theirs.
        this.progressFrame.setTag(null);
        this.fab.setTag(null);
        this.menuButton.setTag(null);
        this.listFrame.setTag(null);
        this.searchButton.setTag(null);
        this.rootLayout2 = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout2.setTag(null);
        this.overlayView = (android.view.View) bindings[11];
        this.overlayView.setTag(null);
        this.listView.setTag(null);
        this.closeButton.setTag(null);
        this.titleText.setTag(null);
        this.searchEditText.setTag(null);
        this.clearButton.setTag(null);
        this.doneText.setTag(null);
        // Ties the root to this binding and schedules the first full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags with the full-refresh bit and also invalidates toolbarBinding, so
            // both bind fully on the next pass.
            dirtyFlags = 0x10L;
        }
        toolbarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending work exists if this binding has any bit set or toolbarBinding still has work.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (toolbarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Ids 3, 15 and 2 select the listener, showOptions and showFab, the same ids used in
        // notifyPropertyChanged; other ids return false.
        boolean variableSet = true;
        if (3 == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else if (15 == variableId) {
            setShowOptions((Boolean) variable);
        } else if (2 == variableId) {
            setShowFab((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        // Stores the listener, sets bit 0x2, notifies property 3 and asks for a rebind; the views
        // change only in executeBindings.
        this.clickListener = ClickListener;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setShowOptions(@Nullable java.lang.Boolean ShowOptions) {
        // Same pattern as setClickListener, using bit 0x4 and property 15.
        this.showOptions = ShowOptions;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public void setShowFab(@Nullable java.lang.Boolean showFab) {
        // Same pattern as setClickListener, using bit 0x8 and property 2.
        this.showFab = showFab;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Forwarded so that toolbarBinding follows the same lifecycle owner as this binding.
        super.setLifecycleOwner(lifecycleOwner);
        toolbarBinding.setLifecycleOwner(lifecycleOwner);
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 is observed; any other id reports no change.
        switch (localFieldId) {
            case 0:
                return onChangePlayingDialog((com.evvirex.apps.best.music.playermusic.databinding.MaterialCardBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangePlayingDialog(com.evvirex.apps.best.music.playermusic.databinding.MaterialCardBinding PlayingDialog, int fieldId) {
        // Field id 0 is treated as a change of the whole nested binding: bit 0x1 is set and the
        // method returns true.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshot and clear under the lock, so setters running after this point set their bits
        // again and cause another pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = this.clickListener;
        com.evvirex.apps.best.music.playermusic.databinding.PlayerControlsBinding2.ClickWrapper clickListenerWrapper = null;
        java.lang.Boolean showOptions = this.showOptions;
        float listBottomMargin = 0.0F;
        java.lang.Boolean showFab = this.showFab;

        // Runs on a new listener or a full refresh. With a null listener the wrapper variable
        // stays null, so the five buttons below have their click listeners cleared.
        if ((dirtyFlags & 0x12L) != 0 && clickListener != null) {
            // the wrapper is reused across rebinds
            if (clickWrapper == null) {
                clickWrapper = new ClickWrapper();
            }
            clickListenerWrapper = clickWrapper.setValue(clickListener);
        }
        int showFabVisibleGone = 0;
        int showOptionsGoneVisible;
        int showOptionsVisibleGone;
        // showOptions group, bits 0x4 or 0x10; null unboxes to false.
        if ((dirtyFlags & 0x14L) != 0) {
            // read safeUnbox(showOptions)
            boolean showOptionsUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(showOptions);
            if ((dirtyFlags & 0x14L) != 0) {
                if (showOptionsUnboxed) {
                    dirtyFlags |= 0x40L;
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x200L;
                }
            }

            // read safeUnbox(showOptions) ? View.GONE : View.VISIBLE
            showOptionsGoneVisible = ((showOptionsUnboxed) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            // read safeUnbox(showOptions) ? View.VISIBLE : View.GONE
            showOptionsVisibleGone = ((showOptionsUnboxed) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        } else {
            // Never applied, because the views are only set under the same 0x14 test.
            showOptionsVisibleGone = 0;
            showOptionsGoneVisible = 0;
        }
        // showFab group, bits 0x8 or 0x10; null unboxes to false.
        if ((dirtyFlags & 0x18L) != 0) {

            // read safeUnbox(showFab)
            boolean showFabUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(showFab);
            if ((dirtyFlags & 0x18L) != 0) {
                if (showFabUnboxed) {
                    dirtyFlags |= 0x100L;
                    dirtyFlags |= 0x1000L;
                } else {
                    dirtyFlags |= 0x80L;
                    dirtyFlags |= 0x800L;
                }
            }

            // read safeUnbox(showFab) ? View.VISIBLE : View.GONE
            showFabVisibleGone = ((showFabUnboxed) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // read safeUnbox(showFab) ? @dimen/dp_80 : @dimen/dp_10
            listBottomMargin = ((showFabUnboxed) ? (listView.getResources().getDimension(R.dimen.dp_80)) : (listView.getResources().getDimension(R.dimen.dp_10)));
        }
        if ((dirtyFlags & 0x12L) != 0) {
            this.fab.setOnClickListener(clickListenerWrapper);
            this.menuButton.setOnClickListener(clickListenerWrapper);
            this.searchButton.setOnClickListener(clickListenerWrapper);
            this.closeButton.setOnClickListener(clickListenerWrapper);
            this.clearButton.setOnClickListener(clickListenerWrapper);
        }
        // With showOptions true, menuButton, titleText and searchEditText are VISIBLE while fab,
        // closeButton, clearButton and doneText are GONE; false or null swaps the two sets.
        if ((dirtyFlags & 0x14L) != 0) {
            this.fab.setVisibility(showOptionsGoneVisible);
            this.menuButton.setVisibility(showOptionsVisibleGone);
            this.closeButton.setVisibility(showOptionsGoneVisible);
            this.titleText.setVisibility(showOptionsVisibleGone);
            this.searchEditText.setVisibility(showOptionsVisibleGone);
            this.clearButton.setVisibility(showOptionsGoneVisible);
            this.doneText.setVisibility(showOptionsGoneVisible);
        }
        // With showFab true, overlayView and the toolbarBinding root are VISIBLE and listView gets
        // a dp_80 bottom margin; false or null hides both views and uses dp_10.
        if ((dirtyFlags & 0x18L) != 0) {
            this.overlayView.setVisibility(showFabVisibleGone);
            this.toolbarBinding.getRoot().setVisibility(showFabVisibleGone);
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.setBottomMargin(this.listView, listBottomMargin);
        }
        // Fonts depend on no variable, so they are set only on a full refresh.
        if ((dirtyFlags & 0x10L) != 0) {
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.titleText, this.titleText.getResources().getString(R.string.medium));
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.searchEditText, this.searchEditText.getResources().getString(R.string.medium));
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.doneText, this.doneText.getResources().getString(R.string.medium));
        }
        // Runs toolbarBinding's own pending bindings after this binding's views are updated, on
        // every pass.
        executeBindingsOn(toolbarBinding);
    }
    // Listener Stub Implementations
    public static class ClickWrapper implements android.view.View.OnClickListener {
        /**
         * Target listener; views receive the wrapper only when this is non-null.
         */
        private android.view.View.OnClickListener value;

        /**
         * Returns null for a null listener, so no view receives an empty wrapper.
         */
        public ClickWrapper setValue(android.view.View.OnClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Sends each click to the listener stored by the last setValue.
            this.value.onClick(arg0);
        }
    }
}
