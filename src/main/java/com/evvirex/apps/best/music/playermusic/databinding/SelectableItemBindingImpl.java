/*
 * Builds the selectable row binding and applies one step: it passes the medium string resource to
 * bindFontType for the title, subtitle, options and duration texts. The public constructor fills a
 * nine-slot array through mapBindings. The private constructor casts the slots into fields, clears
 * binding tags on the texts and the root, and calls invalidateAll. The methods share mDirtyFlags:
 * invalidateAll sets 0x1 and requests a rebind, executeBindings clears it and applies fonts, and
 * hasPendingBindings tests it.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evvirex.apps.best.music.playermusic.R;
import com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt;

public class SelectableItemBindingImpl extends SelectableItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 5 to 8 are resolved by id. Slots 1 to 4 are the tagged text views, and slot 0 is
        // the LinearLayout root. For example, R.id.checkbox goes to slot 8, which the constructor
        // casts to checkBox.
        sViewsWithIds.put(R.id.rlIcon, 5);
        sViewsWithIds.put(R.id.options, 6);
        sViewsWithIds.put(R.id.rlCheckBox, 7);
        sViewsWithIds.put(R.id.checkbox, 8);
    }

    @NonNull
    private final LinearLayout mboundView0;

    /**
     * The constructor replaces this -1 with 0x1 through invalidateAll, so the first pass always
     * runs the font step.
     */
    private long mDirtyFlags = -1L;

    public SelectableItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes,
                sViewsWithIds));
    }

    private SelectableItemBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0, (AppCompatCheckBox) bindings[8],
                (AppCompatTextView) bindings[2], (AppCompatTextView) bindings[3],
                (AppCompatImageView) bindings[6], (RelativeLayout) bindings[7],
                (AppCompatImageView) bindings[5], (AppCompatTextView) bindings[4],
                (AppCompatTextView) bindings[1]);
        // Removes the binding tags from the views that were found by tag, now that the fields hold
        // them.
        titleText.setTag(null);
        subtitleText.setTag(null);
        mboundView0 = (LinearLayout) bindings[0];
        mboundView0.setTag(null);
        optionsText.setTag(null);
        durationText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The copy-and-clear happens under the lock shared with invalidateAll and
        // hasPendingBindings, so no invalidation is lost between reading and resetting.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With 0x1 set, all four texts get the font call in one pass. With 0 set, the pass does
        // nothing.
        if ((dirtyFlags & 0x1L) != 0) {
            BindingAdaptersKt.bindFontType(this.titleText, titleText.getResources().getString(R.string.medium));
            BindingAdaptersKt.bindFontType(this.subtitleText, subtitleText.getResources().getString(R.string.medium));
            BindingAdaptersKt.bindFontType(this.optionsText, optionsText.getResources().getString(R.string.medium));
            BindingAdaptersKt.bindFontType(this.durationText, durationText.getResources().getString(R.string.medium));
        }
    }
}
