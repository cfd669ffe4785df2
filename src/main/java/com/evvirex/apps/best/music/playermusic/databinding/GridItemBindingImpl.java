/*
 * Builds the grid cell binding and applies one step: it passes the medium string resource to
 * bindFontType for the data text. The public constructor asks mapBindings for a six-slot array,
 * and the private constructor casts the slots into the inherited fields, clears binding tags and
 * calls invalidateAll. mDirtyFlags is shared by invalidateAll, which sets 0x1, executeBindings,
 * which consumes it, and hasPendingBindings, which reports it.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.evvirex.apps.best.music.playermusic.R;
import com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt;

public class GridItemBindingImpl extends GridItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 2 to 5 are matched by id, slot 1 is the tagged data text, and slot 0 is the root
        // card. For example, R.id.image maps to slot 3, which the constructor casts to imageView.
        sViewsWithIds.put(R.id.flBack, 2);
        sViewsWithIds.put(R.id.image, 3);
        sViewsWithIds.put(R.id.data, 4);
        sViewsWithIds.put(R.id.selected, 5);
    }

    @NonNull
    private final MaterialCardView mboundView0;

    /**
     * The constructor's invalidateAll overwrites this -1 with 0x1.
     */
    private long mDirtyFlags = -1L;

    public GridItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes,
                sViewsWithIds));
    }

    private GridItemBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0, (RelativeLayout) bindings[4], (FrameLayout) bindings[2],
                (AppCompatImageView) bindings[3], (AppCompatImageView) bindings[5],
                (AppCompatTextView) bindings[1]);
        mboundView0 = (MaterialCardView) bindings[0];
        // Tags that mapBindings needed to find the views are cleared once the views are held in
        // fields.
        mboundView0.setTag(null);
        dataText.setTag(null);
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
        // Reading and resetting under the same lock as invalidateAll means an invalidation during
        // this pass is kept for the next one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // After construction the flags hold 0x1, so the first pass sets the font. After that they
        // hold 0 until invalidateAll runs.
        if ((dirtyFlags & 0x1L) != 0) {
            BindingAdaptersKt.bindFontType(this.dataText, dataText.getResources().getString(R.string.medium));
        }
    }
}
