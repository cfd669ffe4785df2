/*
 * Binds a nine-label grid: it applies a medium font to nine text views and gives eight cells one
 * shared click listener. setClickListener stores the listener, sets a dirty bit and requests a
 * rebind. executeBindings reads and clears the bits and redoes only the sections they cover.
 * invalidateAll sets the full-rebind bit, which also reassigns the listeners, and the constructor
 * calls it so the first pass binds everything.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evvirex.apps.best.music.playermusic.R;

public class NineItemBinding extends NineItemBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Null, so every view, the root included, is found by tag; none is looked up by id.
     */
    @Nullable
    private static final android.util.SparseIntArray viewIdMap = null;
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    /**
     * The labels are private; this class uses them only to set their font.
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView labelOne;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView labelTwo;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView labelThree;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView labelFour;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView labelFive;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView labelSix;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView labelSeven;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView labelEight;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView labelNine;
    /**
     * Created the first time a non-null listener is bound, then reused; later rebinds only swap
     * its target.
     */
    private com.evvirex.apps.best.music.playermusic.databinding.NineItemBinding.ClickDelegate clickDelegate;
    // 0x1: click listener changed, 0x2: full rebind
    private long mDirtyFlags = -1L;

    public NineItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 18 slots cover indices 0 to 17, the highest of which is read below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, includedLayouts, viewIdMap));
    }
    private NineItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Cell slots are passed in the order the base constructor expects, not in index order.
        // Each index must match the layout's tags, or the cast fails with ClassCastException at
        // construction.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[4]
            );
        this.cellOne.setTag(null);
        this.cellTwo.setTag(null);
        this.cellThree.setTag(null);
        this.cellFour.setTag(null);
        this.cellFive.setTag(null);
        this.cellSix.setTag(null);
        this.cellSeven.setTag(null);
        this.cellEight.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Label slots do not follow name order: labelOne is slot 1, labelTwo slot 11, labelSix
        // slot 3 and labelNine slot 9.
        this.labelOne = (androidx.appcompat.widget.AppCompatTextView) bindings[1];
        this.labelOne.setTag(null);
        this.labelTwo = (androidx.appcompat.widget.AppCompatTextView) bindings[11];
        this.labelTwo.setTag(null);
        this.labelThree = (androidx.appcompat.widget.AppCompatTextView) bindings[13];
        this.labelThree.setTag(null);
        this.labelFour = (androidx.appcompat.widget.AppCompatTextView) bindings[15];
        this.labelFour.setTag(null);
        this.labelFive = (androidx.appcompat.widget.AppCompatTextView) bindings[17];
        this.labelFive.setTag(null);
        this.labelSix = (androidx.appcompat.widget.AppCompatTextView) bindings[3];
        this.labelSix.setTag(null);
        this.labelSeven = (androidx.appcompat.widget.AppCompatTextView) bindings[5];
        this.labelSeven.setTag(null);
        this.labelEight = (androidx.appcompat.widget.AppCompatTextView) bindings[7];
        this.labelEight.setTag(null);
        this.labelNine = (androidx.appcompat.widget.AppCompatTextView) bindings[9];
        this.labelNine.setTag(null);
        setRootTag(root);
        // Called last, so the rebind it requests reads fully assigned fields.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 alone triggers both sections, because the listener section tests mask 0x3
                // and the font section tests mask 0x2.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true until executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 3 is accepted; other ids return false and are ignored. A value for id 3 that is
        // not a click listener makes the cast throw ClassCastException.
        if (3 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized(this) {
            // Bit 0x1 matches the listener mask 0x3 but not the font mask 0x2, so a listener
            // change leaves the fonts untouched.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Read and cleared under the lock, so a setter that runs during binding leaves its bit
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = this.clickListener;
        com.evvirex.apps.best.music.playermusic.databinding.NineItemBinding.ClickDelegate wrappedListener = null;

        // Example: after setClickListener(null) the flags are 0x1 and this test fails on the null
        // check. wrappedListener stays null, so every cell below has its listener removed.
        if (((dirtyFlags & 0x3L) != 0) && (clickListener != null)) {
            if (this.clickDelegate == null) {
                this.clickDelegate = new ClickDelegate();
            }
            wrappedListener = this.clickDelegate.setListener(clickListener);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // All eight cells share one delegate, so the listener must tell them apart by the view
            // passed to onClick. The root and the labels get no listener here.
            this.cellOne.setOnClickListener(wrappedListener);
            this.cellTwo.setOnClickListener(wrappedListener);
            this.cellThree.setOnClickListener(wrappedListener);
            this.cellFour.setOnClickListener(wrappedListener);
            this.cellFive.setOnClickListener(wrappedListener);
            this.cellSix.setOnClickListener(wrappedListener);
            this.cellSeven.setOnClickListener(wrappedListener);
            this.cellEight.setOnClickListener(wrappedListener);
        }
        if ((dirtyFlags & 0x2L) != 0) {

            // Fonts are applied only on a full rebind, after construction or invalidateAll.
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.labelOne, labelOne.getResources().getString(R.string.medium));
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.labelTwo, labelTwo.getResources().getString(R.string.medium));
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.labelThree, labelThree.getResources().getString(R.string.medium));
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.labelFour, labelFour.getResources().getString(R.string.medium));
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.labelFive, labelFive.getResources().getString(R.string.medium));
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.labelSix, labelSix.getResources().getString(R.string.medium));
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.labelSeven, labelSeven.getResources().getString(R.string.medium));
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.labelEight, labelEight.getResources().getString(R.string.medium));
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.labelNine, labelNine.getResources().getString(R.string.medium));
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so field changes are never reported.
        return false;
    }

    // Forwards clicks to the bound listener; setListener returns null when no listener is given.
    public static class ClickDelegate implements android.view.View.OnClickListener {
        private android.view.View.OnClickListener value;
        public ClickDelegate setListener(android.view.View.OnClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Reached only through cells that were given this delegate, which happens only after a
            // non-null listener was stored.
            this.value.onClick(view);
        }
    }
}
