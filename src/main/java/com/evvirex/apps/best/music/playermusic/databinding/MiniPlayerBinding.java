/*
 * Binds a mini-player card: it applies a medium font to two text views, sends clicks on two icons
 * to one listener, and shows a play or pause icon based on a selected flag. Each setter stores its
 * value, sets a dirty bit in mDirtyFlags and requests a rebind. executeBindings later reads and
 * clears those bits and redoes only the sections they cover. The constructor calls invalidateAll,
 * so the first pass binds every view.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evvirex.apps.best.music.playermusic.R;

public class MiniPlayerBinding extends MaterialCardBinding {

    /**
     * No included layouts, so mapBindings resolves views only by tag or through viewIdMap.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Puts views reached by id rather than by tag into binding slots 5 to 9.
     */
    @Nullable
    private static final android.util.SparseIntArray viewIdMap = new android.util.SparseIntArray();
    static {
        viewIdMap.put(R.id.rl_play, 5);
        viewIdMap.put(R.id.flProgress, 6);
        viewIdMap.put(R.id.cardview, 7);
        viewIdMap.put(R.id.image_view, 8);
        viewIdMap.put(R.id.progress, 9);
    }
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    /**
     * Created the first time a non-null listener is bound, then reused; later rebinds only replace
     * its target.
     */
    private com.evvirex.apps.best.music.playermusic.databinding.MiniPlayerBinding.ClickDelegate clickDelegate;
    // 0x1: click listener changed, 0x2: selected changed, 0x4: full rebind
    private long mDirtyFlags = -1L;

    public MiniPlayerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 10 slots must cover the highest index read below, which is 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includedLayouts, viewIdMap));
    }
    private MiniPlayerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views are taken by slot index, so if a layout change moves a view to another slot or
        // changes its type, the cast throws ClassCastException.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (com.google.android.material.card.MaterialCardView) bindings[7]
            , (android.widget.RelativeLayout) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (android.widget.ProgressBar) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (android.widget.RelativeLayout) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            );
        this.titleText.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.badgeIcon.setTag(null);
        this.actionIcon.setTag(null);
        this.caption.setTag(null);
        setRootTag(root);
        // Must run after every field is assigned, because the rebind it requests reads those
        // fields in executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x4 alone is enough, since each section of
                // executeBindings tests a mask that includes it (0x5, 0x6 or 0x4).
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true until executeBindings resets the flags to zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Unknown ids return false; a value of the wrong type for id 3 or id 2 makes the cast
        // throw ClassCastException.
        if (3 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (2 == variableId) {
            setSelected((java.lang.Boolean) variable);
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
            // Bit 0x1 matches only the listener mask 0x5, so fonts and the icon drawable are not
            // redone.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setSelected(@Nullable java.lang.Boolean selected) {
        this.selected = selected;
        synchronized(this) {
            // Bit 0x2 matches only the drawable mask 0x6, so listeners and fonts are not redone.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Read and cleared under the lock, so a setter called during binding leaves its bit
            // for the next pass instead of having it wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = this.clickListener;
        java.lang.Boolean selected = this.selected;
        com.evvirex.apps.best.music.playermusic.databinding.MiniPlayerBinding.ClickDelegate wrappedListener = null;
        boolean isSelected = false;
        android.graphics.drawable.Drawable playPauseDrawable = null;

        // With a null listener, wrappedListener stays null and both icons have their click
        // listener removed below.
        if (((dirtyFlags & 0x5L) != 0) && (clickListener != null)) {
            if (this.clickDelegate == null) {
                this.clickDelegate = new ClickDelegate();
            }
            wrappedListener = this.clickDelegate.setListener(clickListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // safeUnbox turns a null Boolean into false, so an unset selected flag shows the play
            // icon.
            isSelected = ViewDataBinding.safeUnbox(selected);

            if((dirtyFlags & 0x6L) != 0) {
                if(isSelected) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            // pause icon while selected, play icon otherwise
            playPauseDrawable = isSelected ? getDrawableFromResource(badgeIcon, R.drawable.ic_pause_bottom) : getDrawableFromResource(badgeIcon, R.drawable.ic_play_bottom);
        }

        if ((dirtyFlags & 0x4L) != 0) {
            // Runs only on a full rebind (bit 0x4), which happens after construction or
            // invalidateAll.
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.titleText, titleText.getResources().getString(R.string.medium));
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.caption, caption.getResources().getString(R.string.medium));
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // Both icons get the same delegate, so the listener must tell them apart by the view
            // passed to onClick.
            this.badgeIcon.setOnClickListener(wrappedListener);
            this.actionIcon.setOnClickListener(wrappedListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.setImageSrc(this.badgeIcon, playPauseDrawable);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (local field count 0), so there is nothing to react
        // to.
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
            // Reached only through views that were given this delegate, which happens only after a
            // non-null listener was stored.
            this.value.onClick(view);
        }
    }
}
