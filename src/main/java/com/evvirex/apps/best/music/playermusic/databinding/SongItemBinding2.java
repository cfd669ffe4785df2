/*
 * Generated binding for a song row layout that reuses ListItemBinding's icon and label. The
 * constructor maps the inflated views into a three-slot array, clears the tags used to find them
 * and schedules a first bind. executeBindings then applies the medium font to the label whenever
 * the dirty flag is set. It keeps no variables, so its whole binding state is one dirty bit.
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

public class SongItemBinding2 extends ListItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    @NonNull
    private final LinearLayout rootLayout;
    private long dirtyFlags = -1;

    static {
        includedLayouts = null;
        viewsWithIds = new SparseIntArray();
        // Slot 2 is filled by looking up the isCheck id and is cast to the icon; slot 0 becomes
        // the root layout and slot 1 the label.
        viewsWithIds.put(com.evvirex.apps.best.music.playermusic.R.id.isCheck, 2);
    }

    public SongItemBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includedLayouts, viewsWithIds));
    }

    private SongItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (AppCompatImageView) bindings[2],
                (AppCompatTextView) bindings[1]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.label.setTag(null);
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and cleared under the lock so that a concurrent invalidateAll is not
        // lost; the font is applied outside the lock.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            BindingAdaptersKt.bindFontType(this.label, this.label.getResources().getString(R.string.medium));
        }
    }

}
