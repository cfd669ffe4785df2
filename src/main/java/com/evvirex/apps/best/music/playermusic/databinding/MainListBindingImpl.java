/*
 * Implements MainListBinding: it locates the layout's views, keeps dirty bits for its variables in
 * mDirtyFlags and applies them when executeBindings runs. Setters store a value, raise its bit,
 * notify observers and request a rebind. executeBindings then takes and clears the flags under the
 * lock and updates only the views whose mask matches. showOptions drives the visibility of the
 * close, add and delete buttons, and clickListener reaches six views through a reusable
 * ClickForwarder. A full rebind also applies the medium font to four text views.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evvirex.apps.best.music.playermusic.R;

public class MainListBindingImpl extends MainListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views found by id rather than by tag, each with its slot in the bindings array; slots 0
        // to 10 come from the tags that mapBindings reads.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.adView, 11);
        sViewsWithIds.put(R.id.toolbar, 12);
        sViewsWithIds.put(R.id.rlOption, 13);
        sViewsWithIds.put(R.id.rlLongClick, 14);
        sViewsWithIds.put(R.id.rv_list, 15);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    private ClickForwarder mClickListenerForwarder;

    public MainListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the array size, one slot for each index from 0 to 15.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private MainListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow slot order, so slot 5 becomes backButton and slot 15 becomes
        // recyclerView; the 0 is the count of observed local fields.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.RelativeLayout) bindings[13]
            , (androidx.recyclerview.widget.RecyclerView) bindings[15]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (android.widget.RelativeLayout) bindings[12]
            );
        // Clears the tags that mapBindings used to find these views.
        this.backButton.setTag(null);
        this.closeButton.setTag(null);
        this.titleText.setTag(null);
        this.optionsButton.setTag(null);
        this.container.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.deleteButton.setTag(null);
        this.searchEditText.setTag(null);
        this.subtitleText.setTag(null);
        this.addButton.setTag(null);
        this.doneText.setTag(null);
        setRootTag(root);
        // Sets the full-rebind bit so the first pass applies every variable and the fonts.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the flags rather than ORing them in: 0x4 lies in both the 0x5 and 0x6
                // masks, so this one bit refreshes visibility, listeners and fonts.
                mDirtyFlags = 0x4L;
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
        // 12 and 3 are the data binding ids of showOptions and clickListener; any other id returns
        // false.
        if (12 == variableId) {
            setOptionsVisible((Boolean) variable);
        }
        else if (3 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOptionsVisible(@Nullable Boolean OptionsVisible) {
        this.showOptions = OptionsVisible;
        synchronized(this) {
            // The OR keeps bits raised by other setters until executeBindings clears them all at
            // once.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing in one locked step means a setter running during the pass raises a
        // bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean showOptions = this.showOptions;
        android.view.View.OnClickListener clickListener = this.clickListener;
        boolean androidxDatabindingViewDataBindingSafeUnboxShowOptions = false;
        int showOptionsViewVISIBLEViewGONE = 0;
        int androidxDatabindingViewDataBindingSafeUnboxShowOptionsViewGONEViewVISIBLE = 0;
        ClickForwarder clickListenerForwarder = null;

        if ((dirtyFlags & 0x5L) != 0) {
                // safeUnbox turns null into false. With showOptions null or false, close and add
                // are GONE and delete is VISIBLE; with true it is the reverse.
                androidxDatabindingViewDataBindingSafeUnboxShowOptions = androidx.databinding.ViewDataBinding.safeUnbox(showOptions);
                showOptionsViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxShowOptions) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                androidxDatabindingViewDataBindingSafeUnboxShowOptionsViewGONEViewVISIBLE = ((androidxDatabindingViewDataBindingSafeUnboxShowOptions) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // 0x6 covers clickListener (0x2) and full rebind (0x4). A null listener leaves the
        // forwarder local null, so the views below lose their click listeners.
        if ((dirtyFlags & 0x6L) != 0) {
                if (clickListener != null) {
                    // the forwarder is created once and reused for later listeners
                    clickListenerForwarder = (((mClickListenerForwarder == null) ? (mClickListenerForwarder = new ClickForwarder()) : mClickListenerForwarder).setClickListener(clickListener));
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // One forwarder serves six views; the listener receives the clicked View and can tell
            // them apart by it.
            this.backButton.setOnClickListener(clickListenerForwarder);
            this.closeButton.setOnClickListener(clickListenerForwarder);
            this.optionsButton.setOnClickListener(clickListenerForwarder);
            this.container.setOnClickListener(clickListenerForwarder);
            this.deleteButton.setOnClickListener(clickListenerForwarder);
            this.addButton.setOnClickListener(clickListenerForwarder);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            this.closeButton.setVisibility(showOptionsViewVISIBLEViewGONE);
            this.deleteButton.setVisibility(androidxDatabindingViewDataBindingSafeUnboxShowOptionsViewGONEViewVISIBLE);
            this.addButton.setVisibility(showOptionsViewVISIBLEViewGONE);
        }
        // Fonts depend on no variable, so only the full-rebind bit 0x4 reapplies them.
        if ((dirtyFlags & 0x4L) != 0) {
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.titleText, titleText.getResources().getString(R.string.medium));
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.searchEditText, searchEditText.getResources().getString(R.string.medium));
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.subtitleText, subtitleText.getResources().getString(R.string.medium));
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.doneText, doneText.getResources().getString(R.string.medium));
        }
    }
    /**
     * Views hold this one stable object while setClickListener swaps the target listener.
     */
    public static class ClickForwarder implements android.view.View.OnClickListener{
        private android.view.View.OnClickListener clickListener;
        public ClickForwarder setClickListener(android.view.View.OnClickListener value) {
            this.clickListener = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Reached only after a non-null listener was set, since only then is the forwarder
            // attached to a view.
            this.clickListener.onClick(arg0); 
        }
    }
    // 0x1: showOptions, 0x2: clickListener, 0x4: full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
