/*
 * Binds a search-style screen by turning three bindable inputs into visibility, click and font
 * settings on views the base class exposes: a visibility Boolean, an expanded Boolean and a click
 * listener. Each setter records a bit in mDirtyFlags and requests a rebind. executeBindings later
 * snapshots and clears those bits under the object's lock and touches only the views whose inputs
 * changed. Bit 0x1 is visible, 0x2 the click listener, 0x4 expanded and 0x8 a full refresh, so a
 * mask such as 0x9 means "visible changed or everything must be redone". A single ClickForwarder
 * is kept and reused, so the close, search-icon and clear views share one listener wrapper across
 * rebinds.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evvirex.apps.best.music.playermusic.R;

public class PlayerMusicBinding extends SearchBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final android.util.SparseIntArray viewIds;
    static {
        // No included layouts are declared, so mapBindings resolves views only by their tags and
        // by the ids below.
        includes = null;
        // Views that carry an id but no binding expression get fixed slots 9, 10 and 11 in the
        // 12-entry array built by mapBindings.
        viewIds = new android.util.SparseIntArray();
        viewIds.put(R.id.adView, 9);
        viewIds.put(R.id.toolbar, 10);
        viewIds.put(R.id.line_toolbar, 11);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    // listeners
    private ClickForwarder clickForwarder;
    // dirty flags
    private long mDirtyFlags = -1L;

    /**
     * Resolves the root's view hierarchy into a 12-slot array and hands it to the private
     * constructor; the size has to cover the highest slot used, which is 11.
     */
    public PlayerMusicBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, includes, viewIds));
    }
    /**
     * Passes 0 local fields because no observable objects are bound, which is why onFieldChange
     * never reports a change. Each slot is cast to the type the base class expects, so a layout
     * with a different view type at a slot fails here with a ClassCastException.
     */
    private PlayerMusicBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (android.view.View) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (android.widget.RelativeLayout) bindings[10]
            );
        // mapBindings found these views through tags set in the layout; clearing the tags after
        // mapping leaves each view's tag free for other use.
        this.closeView.setTag(null);
        this.headerView.setTag(null);
        this.searchIconView.setTag(null);
        // Slot 0 is the root RelativeLayout, kept privately because the base class has no field
        // for it.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView.setTag(null);
        this.clearView.setTag(null);
        this.emptyView.setTag(null);
        this.searchedText.setTag(null);
        this.hintView.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings pass applies fonts, visibility and
        // listeners even if no setter is ever called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because each input mask tested in executeBindings (0x9,
                // 0xa, 0xc, 0xd) includes 0x8, so the full-refresh bit alone redoes every view.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending work while any bit is set, including the -1L start value before the
            // first pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches a generic variable id to its typed setter: 6 goes to setVisible, 3 to
     * setClickListener and 15 to setExpanded. Any other id is ignored and false is returned, and a
     * value of the wrong type throws ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (6 == variableId) {
            setVisible((java.lang.Boolean) variable);
        }
        else if (3 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (15 == variableId) {
            setExpanded((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the value, sets bit 0x1 under the lock so the next executeBindings snapshot sees it,
     * notifies observers of property 6 and schedules a rebind. setClickListener and setExpanded
     * follow the same order with bits 0x2 and 0x4.
     */
    @Override
    public void setVisible(@Nullable java.lang.Boolean Visible) {
        this.visible = Visible;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.clickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setExpanded(@Nullable java.lang.Boolean Expanded) {
        this.expanded = Expanded;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    /**
     * With no observable fields bound, no field change ever needs a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags in one locked step, so a setter running during the pass sets
        // fresh bits that trigger the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean visible = this.visible;
        android.view.View.OnClickListener clickListener = this.clickListener;
        ClickForwarder clickListenerForwarder = null;
        java.lang.Boolean expanded = this.expanded;
        boolean visibleUnboxed;
        int visibleBooleanViewVisibleViewGone;
        int visibleBooleanViewGoneViewVisible;

        // visible is unboxed whenever it or expanded changed, because emptyView depends on both; a
        // null Boolean unboxes to false.
        if ((dirtyFlags & 0xdL) != 0) {
                    // read visible.unbox()
                    visibleUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(visible);
            if ((dirtyFlags & 0x9L) != 0) {
                if(visibleUnboxed) {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                }
            }
            // When visible is false, bit 0x1000 is added so that expanded is read further down
            // even if only visible changed.
            if((dirtyFlags & 0xdL) != 0) {
                if(visibleUnboxed) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }

            // headerView follows visible while recyclerView takes the opposite state.
            if ((dirtyFlags & 0x9L) != 0) {
                // read visible.unbox() ? View.VISIBLE : View.GONE
                visibleBooleanViewVisibleViewGone = ((visibleUnboxed) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read visible.unbox() ? View.GONE : View.VISIBLE
                visibleBooleanViewGoneViewVisible = ((visibleUnboxed) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            else {
                visibleBooleanViewVisibleViewGone = 0;
                visibleBooleanViewGoneViewVisible = 0;
            }
        }
        else {
            visibleUnboxed = false;
            visibleBooleanViewVisibleViewGone = 0;
            visibleBooleanViewGoneViewVisible = 0;
        }
        // The shared forwarder is updated only when the listener or everything changed and the
        // listener is non-null; otherwise the forwarder stays null and the three views below lose
        // their click listener.
        if (((dirtyFlags & 0xaL) != 0) && (clickListener != null)) {
            // reuse one forwarder for the bound click listener
            clickListenerForwarder = (((this.clickForwarder == null) ? (this.clickForwarder = new ClickForwarder()) : this.clickForwarder).setListener(clickListener));
        }
        // Visibilities that depend on expanded are computed only when expanded changed or on a
        // full refresh; otherwise both stay 0 and are not applied.
        long expandedDirtyFlags = dirtyFlags & 0xcL;
        int expandedBooleanViewGoneViewVisible;
        int expandedBooleanViewVisibleViewGone;
        if (expandedDirtyFlags != 0) {
                    // read expanded.unbox()
                    boolean expandedUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(expanded);

                if (expandedDirtyFlags != 0) {
                    if(expandedUnboxed) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                if((dirtyFlags & 0x100cL) != 0) {
                    if(expandedUnboxed) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }

                // read expanded.unbox() ? View.GONE : View.VISIBLE
                expandedBooleanViewGoneViewVisible = ((expandedUnboxed) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read expanded.unbox() ? View.VISIBLE : View.GONE
                expandedBooleanViewVisibleViewGone = ((expandedUnboxed) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        else {
            expandedBooleanViewGoneViewVisible = 0;
            expandedBooleanViewVisibleViewGone = 0;
        }
        // Covers a change to visible alone: expanded is not dirty, so it is read here to give
        // emptyView the right state. Example: setVisible(false) alone leaves flags 0x1, the 0xd
        // check passes, 0x1000 is set, and with expanded null or false emptyView becomes GONE.
        if ((dirtyFlags & 0x1000L) != 0) {
                // read expanded.unbox()
                boolean expandedUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(expanded);

                if ((dirtyFlags & 0xcL) != 0) {
                    if(expandedUnboxed) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                if((dirtyFlags & 0x100cL) != 0) {
                    if(expandedUnboxed) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }

                // read expanded.unbox() ? View.VISIBLE : View.GONE
                expandedBooleanViewVisibleViewGone = ((expandedUnboxed) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // emptyView is GONE whenever visible is true and otherwise mirrors expanded; for example,
        // visible false with expanded true gives VISIBLE.
        long visibleOrExpandedDirtyFlags = dirtyFlags & 0xdL;
        // read visible.unbox() ? View.GONE : (expanded.unbox() ? View.VISIBLE : View.GONE)
        int visibleBooleanViewGoneExpandedBooleanViewVisibleViewGone = (visibleOrExpandedDirtyFlags != 0) ? ((visibleUnboxed) ? (android.view.View.GONE) : expandedBooleanViewVisibleViewGone) : 0;
        // A null forwarder here removes any listener these three views were given earlier.
        if ((dirtyFlags & 0xaL) != 0) {
            this.closeView.setOnClickListener(clickListenerForwarder);
            this.searchIconView.setOnClickListener(clickListenerForwarder);
            this.clearView.setOnClickListener(clickListenerForwarder);
        }
        // closeView and searchedText are shown when expanded; clearView and hintView take the
        // opposite state.
        if ((dirtyFlags & 0xcL) != 0) {
                this.closeView.setVisibility(expandedBooleanViewVisibleViewGone);
                this.clearView.setVisibility(expandedBooleanViewGoneViewVisible);
                this.searchedText.setVisibility(expandedBooleanViewVisibleViewGone);
                this.hintView.setVisibility(expandedBooleanViewGoneViewVisible);
        }
        if ((dirtyFlags & 0x9L) != 0) {
                this.headerView.setVisibility(visibleBooleanViewVisibleViewGone);
                this.recyclerView.setVisibility(visibleBooleanViewGoneViewVisible);
        }
        // Fonts are applied only on a full refresh, since they depend on no bindable input.
        if ((dirtyFlags & 0x8L) != 0) {
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.headerView, this.headerView.getResources().getString(R.string.medium));
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.emptyView, this.emptyView.getResources().getString(R.string.medium));
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.searchedText, this.searchedText.getResources().getString(R.string.medium));
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.hintView, this.hintView.getResources().getString(R.string.medium));
        }
        if (visibleOrExpandedDirtyFlags != 0) {
                this.emptyView.setVisibility(visibleBooleanViewGoneExpandedBooleanViewVisibleViewGone);
        }
    }
    // Listener Stub Implementations
    public static class ClickForwarder implements android.view.View.OnClickListener {
        private android.view.View.OnClickListener listener;

        /**
         * Returns null instead of the forwarder when given a null listener, so the caller attaches
         * no listener rather than one whose onClick would dereference null.
         */
        public ClickForwarder setListener(android.view.View.OnClickListener listener) {
            this.listener = listener;
            return listener == null ? null : this;
        }
        @Override
        public void onClick(android.view.View callbackArg_0) {
            // Delegates to the listener passed in the last setListener call.
            this.listener.onClick(callbackArg_0);
        }
    }

}
