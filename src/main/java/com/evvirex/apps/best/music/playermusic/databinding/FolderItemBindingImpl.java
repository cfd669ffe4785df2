/*
 * Builds the folder row binding and applies one step: it passes the medium string resource to
 * bindFontType for the title and subtitle texts. The public constructor fills an eight-slot array
 * through mapBindings, and the private constructor casts slots into the inherited fields and calls
 * invalidateAll. mDirtyFlags links the methods: invalidateAll sets 0x1 and requests a rebind,
 * executeBindings takes and clears the flags, and hasPendingBindings is true while any bit
 * remains.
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

public class FolderItemBindingImpl extends FolderItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 3 to 7 come from this id table. Slots 1 and 2 come from tagged views, and slot 0
        // is the MaterialCardView root. Which field gets a slot is decided only by the cast order
        // in the private constructor, so editing this table means editing those casts too.
        sViewsWithIds.put(R.id.flBack, 3);
        sViewsWithIds.put(R.id.image, 4);
        sViewsWithIds.put(R.id.data, 5);
        sViewsWithIds.put(R.id.folder_type, 6);
        sViewsWithIds.put(R.id.more, 7);
    }

    @NonNull
    private final MaterialCardView mboundView0;

    /**
     * The -1 start is replaced by 0x1 in the constructor before any pass can read it.
     */
    private long mDirtyFlags = -1L;

    public FolderItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes,
                sViewsWithIds));
    }

    private FolderItemBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0, (RelativeLayout) bindings[5], (FrameLayout) bindings[3],
                (AppCompatImageView) bindings[6], (AppCompatImageView) bindings[4],
                (AppCompatImageView) bindings[7], (AppCompatTextView) bindings[2],
                (AppCompatTextView) bindings[1]);
        mboundView0 = (MaterialCardView) bindings[0];
        // Drops the tags that mapBindings relied on to locate these views.
        mboundView0.setTag(null);
        titleText.setTag(null);
        subtitleText.setTag(null);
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
        // Taking and zeroing the flags inside the lock keeps a concurrent invalidateAll from being
        // lost; it simply sets the bit again for a later pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only the first pass after construction or after invalidateAll finds bit 0x1 set; any
        // other pass skips the font calls.
        if ((dirtyFlags & 0x1L) != 0) {
            BindingAdaptersKt.bindFontType(this.titleText, titleText.getResources().getString(R.string.medium));
            BindingAdaptersKt.bindFontType(this.subtitleText, subtitleText.getResources().getString(R.string.medium));
        }
    }
}
