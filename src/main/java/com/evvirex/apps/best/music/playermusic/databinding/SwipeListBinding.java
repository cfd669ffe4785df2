/*
 * Binds a swipe-refresh list layout: it locates thirteen views, including one included card
 * layout, and maps the empty, loading and click-listener values onto visibility, padding and
 * listeners. RefreshListBinding holds those values and several view fields such as container,
 * emptyIcon, fab and content. This class adds references to the root, title, scroll view, empty
 * text and divider. Each setter sets one dirty bit and requests a rebind, invalidateAll sets a
 * full-refresh bit, and executeBindings applies only the flagged groups before running the
 * included binding's work.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evvirex.apps.best.music.playermusic.R;

public class SwipeListBinding extends com.evvirex.apps.best.music.playermusic.databinding.RefreshListBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are thirteen slots. Slot 6, a FrameLayout, includes playing_dialog, whose binding
        // is stored in slot 9.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(6, 
            new String[] {"playing_dialog"},
            new int[] {9},
            new int[] {com.evvirex.apps.best.music.playermusic.R.layout.playing_dialog});
        // These four views are found by id: adView 8, toolbar 10, swipe_refesh 11 and rv_list 12.
        // The tagged views fill slots 1 to 7 and the root is slot 0.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.evvirex.apps.best.music.playermusic.R.id.adView, 8);
        sViewsWithIds.put(com.evvirex.apps.best.music.playermusic.R.id.toolbar, 10);
        sViewsWithIds.put(com.evvirex.apps.best.music.playermusic.R.id.swipe_refesh, 11);
        sViewsWithIds.put(com.evvirex.apps.best.music.playermusic.R.id.rv_list, 12);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView titleText;
    @NonNull
    private final androidx.core.widget.NestedScrollView scrollView;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView emptyText;
    @NonNull
    private final android.view.View dialogDivider;
    // listeners
    private ClickDelegate mBinding;

    public SwipeListBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private SwipeListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 1 reserves local field 0 for the included binding from slot 9, which the
        // base class exposes as content.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[8]
            , (android.widget.FrameLayout) bindings[6]
            , (com.evvirex.apps.best.music.playermusic.databinding.MaterialCardBinding) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[10]
            );
        // Clears the binding tags of the tagged views, including the inherited container,
        // emptyIcon and fab.
        this.container.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
        this.titleText.setTag(null);
        this.scrollView = (androidx.core.widget.NestedScrollView) bindings[4];
        this.scrollView.setTag(null);
        this.emptyText = (androidx.appcompat.widget.AppCompatTextView) bindings[5];
        this.emptyText.setTag(null);
        this.dialogDivider = (android.view.View) bindings[7];
        this.dialogDivider.setTag(null);
        this.emptyIcon.setTag(null);
        this.fab.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the full-refresh bit 0x10 is set. Every group mask below (0x12, 0x14 and
                // 0x18) contains it, so the next pass applies all groups and the fonts.
                mDirtyFlags = 0x10L;
        }
        // The included binding is invalidated as well, because its views are refreshed through its
        // own flags when executeBindingsOn runs.
        content.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (content.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Variable ids 6, 3 and 2 go to setEmpty, setClickListener and setLoading, matching the ids
     * those setters notify. Any other id returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (6 == variableId) {
            setEmpty((java.lang.Boolean) variable);
        }
        else if (3 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (2 == variableId) {
            setLoading((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Each setter writes the inherited field, sets its bit (empty 0x2, click 0x4, loading 0x8),
     * notifies the property and schedules a pass. The views change only when executeBindings runs.
     */
    @Override
    public void setEmpty(@Nullable java.lang.Boolean Empty) {
        this.mEmpty = Empty;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setLoading(@Nullable java.lang.Boolean Loading) {
        this.mLoading = Loading;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        content.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeContent((com.evvirex.apps.best.music.playermusic.databinding.MaterialCardBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0 sets flag 0x1 and reports a change; other ids are ignored.
     */
    private boolean onChangeContent(com.evvirex.apps.best.music.playermusic.databinding.MaterialCardBinding ContentBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a setter that runs during this pass
        // sets new bits for another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean Empty = mEmpty;
        android.view.View.OnClickListener ClickListener = mClickListener;
        com.evvirex.apps.best.music.playermusic.databinding.SwipeListBinding.ClickDelegate ClickListenerClickDelegate = null;
        float scrollPaddingBottom = 0.0f;
        java.lang.Boolean Loading = mLoading;
        int dialogVisibility = 0;
        int emptyTextVisibility = 0;
        int scrollViewVisibility = 0;

        // Empty group, mask 0x12. A null Empty unboxes to false, so the list is shown and the
        // empty text is gone until setEmpty(true).
        if ((dirtyFlags & 0x12L) != 0) {
            boolean isEmpty = androidx.databinding.ViewDataBinding.safeUnbox(Empty);
            if((dirtyFlags & 0x12L) != 0) {
                // These branch bits go only into the local copy.
                dirtyFlags |= isEmpty ? 0x40L : 0x20L;
                dirtyFlags |= isEmpty ? 0x400L : 0x200L;
            }
            // an empty list hides the list and shows the empty text instead
            emptyTextVisibility = isEmpty ? android.view.View.VISIBLE : android.view.View.GONE;
            scrollViewVisibility = isEmpty ? android.view.View.GONE : android.view.View.VISIBLE;
        }
        if ((dirtyFlags & 0x14L) != 0) {
            if(ClickListener!=null) {
                if(mBinding == null) {
                    mBinding = new com.evvirex.apps.best.music.playermusic.databinding.SwipeListBinding.ClickDelegate();
                }
                mBinding.setValue(ClickListener);
                ClickListenerClickDelegate = mBinding;

            }
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // Loading group, mask 0x18; a null Loading counts as false.
            boolean isLoading = androidx.databinding.ViewDataBinding.safeUnbox(Loading);
            if((dirtyFlags & 0x18L) != 0) {
                dirtyFlags |= isLoading ? 0x100L : 0x80L;
                dirtyFlags |= isLoading ? 0x1000L : 0x800L;
            }
            // Example: setLoading(true) gives flags 0x8, and 0x8 & 0x18 is nonzero. The divider
            // and the included card's root become VISIBLE and the bottom padding becomes the dp_80
            // dimension; with false both views are GONE and the padding is dp_10.
            dialogVisibility = isLoading ? android.view.View.VISIBLE : android.view.View.GONE;
            // leave room at the bottom of the list for the included dialog while it is shown
            scrollPaddingBottom = isLoading ? scrollView.getResources().getDimension(R.dimen.dp_80) : scrollView.getResources().getDimension(R.dimen.dp_10);
        }

        // The loading results are written before the empty results. Both touch scrollView, but on
        // different properties (padding here, visibility below), so the order does not change the
        // outcome.
        if ((dirtyFlags & 0x18L) != 0) {
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingBottom(this.scrollView, scrollPaddingBottom);
            this.dialogDivider.setVisibility(dialogVisibility);
            // Shows or hides the whole included card layout through its root view.
            this.content.getRoot().setVisibility(dialogVisibility);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            this.scrollView.setVisibility(scrollViewVisibility);
            this.emptyText.setVisibility(emptyTextVisibility);
        }
        // A null listener clears the listeners on emptyIcon and fab; otherwise both share the one
        // reused delegate.
        if ((dirtyFlags & 0x14L) != 0) {
            this.emptyIcon.setOnClickListener(ClickListenerClickDelegate);
            this.fab.setOnClickListener(ClickListenerClickDelegate);
        }
        // Fonts depend on no variable, so they are set only on a full refresh.
        if ((dirtyFlags & 0x10L) != 0) {
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.titleText, titleText.getResources().getString(R.string.medium));
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.emptyText, emptyText.getResources().getString(R.string.medium));
        }
        // Runs the included binding's pending work on every pass, after this binding's own views
        // have been updated.
        executeBindingsOn(content);
    }
    // Listener Stub Implementations
    public static class ClickDelegate implements android.view.View.OnClickListener {
        /**
         * Holds the target that onClick calls directly. The delegate is attached only after
         * setValue has received a non-null listener.
         */
        private android.view.View.OnClickListener value;
        /**
         * Stores the value in every case and returns null for null, this delegate otherwise.
         */
        public ClickDelegate setValue(android.view.View.OnClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            this.value.onClick(view); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): content
        flag 1 (0x2L): empty
        flag 2 (0x4L): clickListener
        flag 3 (0x8L): loading
        flag 4 (0x10L): null
    flag mapping end*/
}
