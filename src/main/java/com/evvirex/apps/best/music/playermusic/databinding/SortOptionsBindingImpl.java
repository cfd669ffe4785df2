/*
 * Binds a sort options layout by applying the medium font to its title text, label text and radio
 * button. There are no bound variables. The only dirty bit, 0x1, is set by invalidateAll.
 * executeBindings clears the flags under a lock and sets the fonts when that bit is present.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evvirex.apps.best.music.playermusic.R;

public class SortOptionsBindingImpl extends SortOptionsBinding2  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The group, the check box container and the check box have ids but no binding tags, so
        // they are placed by id into slots 4, 5 and 6.
        sViewsWithIds.put(R.id.rg_sort, 4);
        sViewsWithIds.put(R.id.rlCheckBox, 5);
        sViewsWithIds.put(R.id.cb_ascending, 6);
    }
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView titleText;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView labelText;

    private long mDirtyFlags = -1L;

    public SortOptionsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // Seven slots: 0 is the root layout, 1 the title text, 2 the radio button, 3 the label
        // text, and 4 to 6 come from the id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private SortOptionsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[6]
            , (android.widget.RadioButton) bindings[2]
            , (android.widget.RadioGroup) bindings[4]
            , (android.widget.RelativeLayout) bindings[5]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // The title and label texts are kept only in this class; code holding the abstract type
        // cannot reach them.
        this.titleText = (androidx.appcompat.widget.AppCompatTextView) bindings[1];
        this.titleText.setTag(null);
        this.labelText = (androidx.appcompat.widget.AppCompatTextView) bindings[3];
        this.labelText.setTag(null);
        // radioButton is the only public view located through a binding tag, so it is the only
        // public one whose tag is cleared.
        this.radioButton.setTag(null);
        setRootTag(root);
        // Sets bit 0x1 and schedules the first bind, which applies the fonts.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The whole font block runs only on passes that follow invalidateAll, including the first
        // one the constructor schedules.
        if ((dirtyFlags & 0x1L) != 0) {
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.titleText, this.titleText.getResources().getString(R.string.medium));
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.labelText, this.labelText.getResources().getString(R.string.medium));
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.radioButton, this.radioButton.getResources().getString(R.string.medium));
        }
    }
}
