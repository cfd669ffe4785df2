/*
 * Binds a LinearLayout sort panel into SortOptionsBinding: a title, three radio buttons, a radio
 * group, a checkbox row and a label. It sets the R.string.medium font on the title, the three
 * radio buttons and the label. The constructor resolves nine slots and clears tags, then
 * invalidateAll sets bit 0x1. The following executeBindings applies the fonts and clears the
 * flags. With no variables, only another invalidateAll reapplies the fonts.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evvirex.apps.best.music.playermusic.R;
import com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt;

public class SortOptionsLayoutBinding extends SortOptionsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rg_sort, 6);
        sViewsWithIds.put(R.id.rlCheckBox, 7);
        // rg_sort, rlCheckBox and rl_checkbox fill slots 6, 7 and 8. Slots 1 to 5 come from layout
        // tags and slot 0 is the root, nine in all.
        sViewsWithIds.put(R.id.rl_checkbox, 8);
    }

    @NonNull
    private final LinearLayout rootLayout;
    /**
     * The title view is kept here rather than in the base class. It is resolved from slot 1 and
     * used only for its font.
     */
    @NonNull
    private final AppCompatTextView titleText;
    private long dirtyFlags = -1L;
    public SortOptionsLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private SortOptionsLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 2, 4 and 3 become radioFirst, radioSecond and radioThird. Slot 6 is the group, 7
        // the row, 8 the checkbox and 5 the label.
        super(bindingComponent, root, 0
                , (RadioButton) bindings[2]
                , (RadioButton) bindings[4]
                , (RadioButton) bindings[3]
                , (RadioGroup) bindings[6]
                , (RelativeLayout) bindings[7]
                , (AppCompatCheckBox) bindings[8]
                , (AppCompatTextView) bindings[5]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (AppCompatTextView) bindings[1];
        this.titleText.setTag(null);
        this.radioFirst.setTag(null);
        this.radioSecond.setTag(null);
        this.radioThird.setTag(null);
        this.labelText.setTag(null);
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
        // Any id is reported as set, and no variable is stored.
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
        // Runs only on a pass after invalidateAll, since nothing else sets bit 0x1.
        if ((dirtyFlags & 0x1L) != 0) {

            // The radio buttons are passed the same way as the text views, and each reads the
            // string from its own resources.
            BindingAdaptersKt.bindFontType(this.labelText, this.labelText.getResources().getString(R.string.medium));
            BindingAdaptersKt.bindFontType(this.radioFirst, this.radioFirst.getResources().getString(R.string.medium));
            BindingAdaptersKt.bindFontType(this.radioSecond, this.radioSecond.getResources().getString(R.string.medium));
            BindingAdaptersKt.bindFontType(this.radioThird, this.radioThird.getResources().getString(R.string.medium));
            BindingAdaptersKt.bindFontType(this.titleText, this.titleText.getResources().getString(R.string.medium));
        }
    }
}
