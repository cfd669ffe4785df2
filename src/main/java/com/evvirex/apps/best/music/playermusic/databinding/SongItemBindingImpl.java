/*
 * Builds the song item binding. It stores a click listener when one is assigned, and on each
 * flagged pass it passes the medium string resource to bindFontType for the title and artist
 * texts. The public constructor fills an eight-slot array through mapBindings, and the private
 * constructor casts the slots into fields and calls invalidateAll. setVariable sends variable id 3
 * to setClickHandler. mDirtyFlags is shared: invalidateAll sets 0x2, executeBindings clears it and
 * acts on that bit, and hasPendingBindings reports any set bit.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.evvirex.apps.best.music.playermusic.R;
import com.evvirex.apps.best.music.playermusic.ui.custom.CheckBoxImageView;
import com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt;

public class SongItemBindingImpl extends SongItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 3 to 7 are found by id. Slots 1 and 2 are the tagged artist and title texts, and
        // slot 0 is the ConstraintLayout root. For example, R.id.albumArt lands in slot 5, which
        // becomes albumArtImage.
        sViewsWithIds.put(R.id.view_blank, 3);
        sViewsWithIds.put(R.id.img_placeHolder, 4);
        sViewsWithIds.put(R.id.albumArt, 5);
        sViewsWithIds.put(R.id.favorite, 6);
        sViewsWithIds.put(R.id.ll_bottom, 7);
    }

    @NonNull
    private final ConstraintLayout mboundView0;

    /**
     * Overwritten with 0x2 by invalidateAll in the constructor before any pass reads it.
     */
    private long mDirtyFlags = -1L;

    public SongItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes,
                sViewsWithIds));
    }

    private SongItemBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0, (AppCompatTextView) bindings[2],
                (AppCompatImageView) bindings[5], (CheckBoxImageView) bindings[6],
                (AppCompatImageView) bindings[4], (LinearLayout) bindings[7],
                (AppCompatTextView) bindings[1], (MaterialCardView) bindings[3]);
        titleText.setTag(null);
        mboundView0 = (ConstraintLayout) bindings[0];
        mboundView0.setTag(null);
        artistText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The bit set here must be the same bit executeBindings tests. Setting 0x1 instead
            // would leave the font step skipped while hasPendingBindings still reported true.
            mDirtyFlags = 0x2L;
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
        // 3 is the id of the click handler variable
        if (3 == variableId) {
            setClickHandler((View.OnClickListener) variable);
        } else {
            // Any other id is reported as not set, so the caller learns this layout has no such
            // variable.
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Only stores the listener. No dirty bit is set and executeBindings never reads it, so this
     * call triggers no binding pass.
     */
    public void setClickHandler(@Nullable View.OnClickListener clickHandler) {
        this.clickHandler = clickHandler;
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
        // Copying and clearing inside the lock keeps an invalidateAll made during the pass from
        // being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // After construction the flags are 0x2, so 0x2 & 0x2 is non-zero and both fonts are
        // applied. Once cleared, later passes skip this block.
        if ((dirtyFlags & 0x2L) != 0) {
            BindingAdaptersKt.bindFontType(this.titleText, titleText.getResources().getString(R.string.medium));
            BindingAdaptersKt.bindFontType(this.artistText, artistText.getResources().getString(R.string.medium));
        }
    }
}
