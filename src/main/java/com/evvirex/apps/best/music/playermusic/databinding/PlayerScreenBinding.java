/*
 * Binds the player screen. expanded switches the title and the playlist between shown and hidden,
 * and compact sets the playlist's bottom padding and shows or hides the divider and the included
 * playing dialog. The click listener goes to the art and favorite icons. Setters record bits in
 * mDirtyFlags (0x2 expanded, 0x4 listener, 0x8 compact, 0x10 full refresh, 0x1 a change reported
 * by the included binding) and request a rebind. executeBindings snapshots those bits, updates
 * only the affected views and then runs the included binding's pending work; invalidateAll,
 * hasPendingBindings and setLifecycleOwner also forward to that child.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evvirex.apps.best.music.playermusic.R;

public class PlayerScreenBinding extends PlayerScreenBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;

    @Nullable
    private static final android.util.SparseIntArray viewIds;

    static {
        // Thirteen slots are reserved; the playing_dialog layout included inside the view at slot
        // 6 gets its binding stored at slot 10.
        includes = new ViewDataBinding.IncludedLayouts(13);
        includes.setIncludes(6,
                new String[]{"playing_dialog"},
                new int[]{10},
                new int[]{R.layout.playing_dialog});
        // Views with an id but no expression get fixed slots: 9 for adView, 11 for the toolbar and
        // 12 for the toolbar line.
        viewIds = new android.util.SparseIntArray();
        viewIds.put(R.id.adView, 9);
        viewIds.put(R.id.toolbar, 11);
        viewIds.put(R.id.line_toolbar, 12);
    }

    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    /**
     * The view at slot 7 is held here because the base class has no field for it; its visibility
     * follows compact.
     */
    @NonNull
    private final View dialogDivider;
    // listeners
    private ClickForwarder clickForwarder;
    // dirty flags
    private long mDirtyFlags = -1L;

    public PlayerScreenBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, includes, viewIds));
    }

    private PlayerScreenBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is declared: the included binding, tracked as field 0 in onFieldChange.
        super(bindingComponent, root, 1
                , (android.view.View) bindings[9]
                , (android.widget.FrameLayout) bindings[8]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
                , (android.widget.FrameLayout) bindings[6]
                , (androidx.recyclerview.widget.RecyclerView) bindings[4]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
                , (android.view.View) bindings[12]
                , (com.evvirex.apps.best.music.playermusic.databinding.MaterialCardBinding) bindings[10]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
                , (android.widget.RelativeLayout) bindings[11]
        );
        this.shuffleButton.setTag(null);
        this.titleText.setTag(null);
        this.nextButton.setTag(null);
        this.playlistView.setTag(null);
        this.artIcon.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.dialogDivider = (android.view.View) bindings[7];
        this.dialogDivider.setTag(null);
        this.favoriteIcon.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only the full-refresh bit is needed, because each input mask tested in
            // executeBindings (0x12, 0x14, 0x18) includes 0x10.
            mDirtyFlags = 0x10L;
        }
        // The child is invalidated too, so the included layout also reapplies its bindings on the
        // next pass.
        playingDialog.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work pending in the child counts as pending here, because the child's bindings are run
        // at the end of this binding's executeBindings.
        if (playingDialog.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Maps ids 6, 3 and 2 to setExpanded, setClickListener and setCompact, and returns false for
     * any other id; a value of the wrong type throws ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (6 == variableId) {
            setExpanded((java.lang.Boolean) variable);
        } else if (3 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        } else if (2 == variableId) {
            setCompact((java.lang.Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setExpanded(@Nullable java.lang.Boolean Expanded) {
        this.expanded = Expanded;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.clickListener = ClickListener;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setCompact(@Nullable java.lang.Boolean Compact) {
        this.compact = Compact;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner down so the included binding uses the same lifecycle as this one.
        playingDialog.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the included binding; any other id needs no rebind.
        switch (localFieldId) {
            case 0:
                return onChangePlayingDialog((com.evvirex.apps.best.music.playermusic.databinding.MaterialCardBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangePlayingDialog(MaterialCardBinding PlayingDialog, int fieldId) {
        // A change reported with field id 0 sets bit 0x1 and asks for a rebind; any other field id
        // returns false and is ignored.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshotting and clearing under the lock means a setter call made during the pass is not
        // lost; its bit starts the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean expanded = this.expanded;
        android.view.View.OnClickListener clickListener = this.clickListener;
        ClickForwarder clickListenerForwarder = null;
        java.lang.Boolean compact = this.compact;
        int compactBooleanViewVisibleViewGone = 0;
        long expandedDirtyFlags = dirtyFlags & 0x12L;
        int expandedBooleanViewVisibleViewGone;
        int expandedBooleanViewGoneViewVisible;

        // A null expanded unboxes to false, which hides the title and shows the playlist.
        if (expandedDirtyFlags != 0) {
            // read expanded.unbox()
            boolean expandedUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(expanded);

            if (expandedDirtyFlags != 0) {
                if (expandedUnboxed) {
                    dirtyFlags |= 0x100L;
                    dirtyFlags |= 0x1000L;
                } else {
                    dirtyFlags |= 0x80L;
                    dirtyFlags |= 0x800L;
                }
            }

            // read expanded.unbox() ? View.VISIBLE : View.GONE
            expandedBooleanViewVisibleViewGone = ((expandedUnboxed) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // read expanded.unbox() ? View.GONE : View.VISIBLE
            expandedBooleanViewGoneViewVisible = ((expandedUnboxed) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        } else {
            expandedBooleanViewGoneViewVisible = 0;
            expandedBooleanViewVisibleViewGone = 0;
        }
        // With no listener the forwarder stays null, and the icons below lose their click
        // listener.
        if (((dirtyFlags & 0x14L) != 0) && (clickListener != null)) {
            // reuse one forwarder for the bound click listener
            clickListenerForwarder = (((this.clickForwarder == null) ? (this.clickForwarder = new ClickForwarder()) : this.clickForwarder).setListener(clickListener));
        }
        // compact true gives dp_80 bottom padding and false or null gives dp_10, both converted to
        // pixels by getDimension.
        long compactDirtyFlags = dirtyFlags & 0x18L;
        float compactBottomPadding;
        if (compactDirtyFlags != 0) {
            // read compact.unbox()
            boolean compactBoolean = androidx.databinding.ViewDataBinding.safeUnbox(compact);

            if (compactDirtyFlags != 0) {
                if (compactBoolean) {
                    dirtyFlags |= 0x40L;
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x200L;
                }
            }

            // read compact.unbox() ? @dimen/dp_80 : @dimen/dp_10
            compactBottomPadding = this.playlistView.getResources().getDimension(((compactBoolean) ? (R.dimen.dp_80) : (R.dimen.dp_10)));
            // read compact.unbox() ? View.VISIBLE : View.GONE
            if (!compactBoolean) {
                // The value starts at 0, which is View.VISIBLE, so only a false or null compact
                // has to assign GONE; it is applied only inside the 0x18 block.
                compactBooleanViewVisibleViewGone = android.view.View.GONE;
            }
        } else {
            compactBottomPadding = 0f;
        }
        if ((dirtyFlags & 0x12L) != 0) {
            this.titleText.setVisibility(expandedBooleanViewVisibleViewGone);
            this.playlistView.setVisibility(expandedBooleanViewGoneViewVisible);
        }
        // Fonts depend on no input and are set only on a full refresh.
        if ((dirtyFlags & 0x10L) != 0) {
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.titleText, this.titleText.getResources().getString(R.string.medium));
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.subtitleText, this.subtitleText.getResources().getString(R.string.medium));
        }
        if ((dirtyFlags & 0x18L) != 0) {

            // The divider and the included dialog's root are shown exactly when compact is true.
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.setPaddingBottom(this.playlistView, compactBottomPadding);
            this.dialogDivider.setVisibility(compactBooleanViewVisibleViewGone);
            this.playingDialog.getRoot().setVisibility(compactBooleanViewVisibleViewGone);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            this.artIcon.setOnClickListener(clickListenerForwarder);
            this.favoriteIcon.setOnClickListener(clickListenerForwarder);
        }
        // Runs the included binding's pending work last, after this pass has set the child root's
        // visibility.
        executeBindingsOn(playingDialog);
    }
    // Listener Stub Implementations
    public static class ClickForwarder implements android.view.View.OnClickListener {
        private android.view.View.OnClickListener listener;

        /**
         * Returns null for a null listener, so no wrapper is attached whose onClick would
         * dereference null; otherwise it returns the same forwarder instance.
         */
        public ClickForwarder setListener(android.view.View.OnClickListener listener) {
            this.listener = listener;
            return listener == null ? null : this;
        }

        @Override
        public void onClick(android.view.View callbackArg_0) {
            // Forwards to the listener given in the last setListener call.
            this.listener.onClick(callbackArg_0);
        }
    }

}
