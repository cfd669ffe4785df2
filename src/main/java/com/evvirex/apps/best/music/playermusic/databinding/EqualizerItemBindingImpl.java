/*
 * Builds the equalizer row binding from an inflated view tree and runs its one binding step: it
 * passes the medium string resource to bindFontType for the title, artist and duration texts. The
 * public constructor has mapBindings fill an eight-slot array. The private constructor casts the
 * slots into the inherited fields and calls invalidateAll, and requestRebind later leads to
 * executeBindings. mDirtyFlags is the shared state: invalidateAll sets bit 0x1, executeBindings
 * reads and clears it, and hasPendingBindings reports whether any bit is set.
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
import com.evvirex.apps.best.music.playermusic.ui.custom.EqualizerView;
import com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt;

public class EqualizerItemBindingImpl extends EqualizerItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 4 to 7 are found by view id. Slots 1 to 3 are not listed here, so mapBindings
        // fills them from views tagged in the layout, and slot 0 is the root. For example,
        // R.id.album_art lands in slot 5, which the constructor casts to coverImage.
        sViewsWithIds.put(R.id.drag, 4);
        sViewsWithIds.put(R.id.album_art, 5);
        sViewsWithIds.put(R.id.equalizer_view, 6);
        sViewsWithIds.put(R.id.options, 7);
    }

    @NonNull
    private final LinearLayout mboundView0;

    /**
     * The initial -1 never reaches a binding pass, because the constructor's invalidateAll
     * replaces it with 0x1.
     */
    private long mDirtyFlags = -1L;

    public EqualizerItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes,
                sViewsWithIds));
    }

    private EqualizerItemBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0, (AppCompatImageView) bindings[5],
                (AppCompatTextView) bindings[2], (AppCompatImageView) bindings[4],
                (AppCompatTextView) bindings[3], (EqualizerView) bindings[6],
                (AppCompatImageView) bindings[7], (AppCompatTextView) bindings[1]);
        // Clears the tags that mapBindings used to find these views, so their tags are free again.
        titleText.setTag(null);
        artistText.setTag(null);
        mboundView0 = (LinearLayout) bindings[0];
        mboundView0.setTag(null);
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
        synchronized (this) {
            // The flags are copied and cleared under the lock, so an invalidateAll that arrives
            // during this pass sets the bit again and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The first pass sees 0x1 & 0x1 = 1 and applies the fonts. Later passes see 0 and do
        // nothing until invalidateAll runs again.
        if ((dirtyFlags & 0x1L) != 0) {
            BindingAdaptersKt.bindFontType(this.titleText, titleText.getResources().getString(R.string.medium));
            BindingAdaptersKt.bindFontType(this.artistText, artistText.getResources().getString(R.string.medium));
            BindingAdaptersKt.bindFontType(this.durationText, durationText.getResources().getString(R.string.medium));
        }
    }
}
