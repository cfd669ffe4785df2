/*
 * Binds a LinearLayout row of two icons and three text views into TextInfoBinding, then sets each
 * text view's font from the R.string.medium resource. The constructor resolves the views, clears
 * the tags on the text views and the root, and calls invalidateAll, which sets bit 0x1. The next
 * executeBindings applies the font and clears the flags. There are no variables, so nothing else
 * sets that bit, and fonts are reapplied only after another invalidateAll.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evvirex.apps.best.music.playermusic.R;
import com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt;

public class MediumTextInfoBinding extends TextInfoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.album_art, 4);
        // album_art fills slot 4 and options fills slot 5. Slots 1 to 3 hold the three text views
        // found through layout tags, and slot 0 is the root, so there are six entries.
        sViewsWithIds.put(R.id.options, 5);
    }

    @NonNull
    private final LinearLayout rootLayout;
    private long dirtyFlags = -1L;
    public MediumTextInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private MediumTextInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from parameter order: slot 4 becomes leadingIcon, 2 becomes
        // titleText, 3 becomes subtitleText, 5 becomes trailingIcon and 1 becomes durationText.
        super(bindingComponent, root, 0
                , (AppCompatImageView) bindings[4]
                , (AppCompatTextView) bindings[2]
                , (AppCompatTextView) bindings[3]
                , (AppCompatImageView) bindings[5]
                , (AppCompatTextView) bindings[1]
        );
        // The three text views and the root have their tags cleared. The two icons from slots 4
        // and 5 are left as they are.
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.durationText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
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
        // Accepts any id and stores nothing.
        return variableSet;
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
        if ((dirtyFlags & 0x1L) != 0) {

            // Each view looks up R.string.medium through its own resources before the string is
            // passed to bindFontType with that view.
            BindingAdaptersKt.bindFontType(this.durationText, this.durationText.getResources().getString(R.string.medium));
            BindingAdaptersKt.bindFontType(this.subtitleText, this.subtitleText.getResources().getString(R.string.medium));
            BindingAdaptersKt.bindFontType(this.titleText, this.titleText.getResources().getString(R.string.medium));
        }
    }
}
