/*
 * Binds a ConstraintLayout root holding one image view and routes a click listener to that root.
 * setClickListener, or setVariable with id 3, stores the listener, sets bit 0x1 and asks for a
 * rebind, while invalidateAll sets bit 0x2. executeBindings acts when either bit is set. It wraps
 * the listener in a reusable ClickDelegate and installs it on the root, or installs null to clear
 * it.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evvirex.apps.best.music.playermusic.R;

public class AlbumClickBinding extends ClickableImageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The view with id album goes into slot 1 and is passed up as albumArt. Slot 0 is the
        // root.
        sViewsWithIds.put(R.id.album, 1);
    }

    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * Created on the first pass that has a non-null listener and kept afterwards, so later
     * listeners only retarget the same wrapper object.
     */
    private ClickDelegate clickDelegate;
    /**
     * Bit 0x1 means the listener changed and bit 0x2 means a full rebind. The value -1 holds until
     * the constructor's invalidateAll sets 0x2.
     */
    private long dirtyFlags = -1L;
    public AlbumClickBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private AlbumClickBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (AppCompatImageView) bindings[1]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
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
        // Any other id returns false, so the caller knows the value was not taken. A value that is
        // not a View.OnClickListener fails the cast.
        if (3 == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setClickListener(@Nullable View.OnClickListener ClickListener) {
        this.clickListener = ClickListener;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // notifyPropertyChanged(3) tells registered observers about the change, and requestRebind
        // schedules executeBindings.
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
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        View.OnClickListener clickListener = this.clickListener;

        ClickDelegate clickListenerAndroidViewViewOnClickListener = null;
        // Example: after construction the flags are 0x2, and setClickListener(l) makes them 0x3.
        // Since 0x3 & 0x3 is non-zero, l is wrapped here and set on the root below.
        if ((dirtyFlags & 0x3L) != 0) {


            if (clickListener != null) {

                if (clickDelegate == null) {
                    clickDelegate = new ClickDelegate();
                }
                clickListenerAndroidViewViewOnClickListener = clickDelegate.setDelegate(clickListener);
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // With a null listener the local stays null, so this call removes any earlier listener
            // from the root.
            this.rootLayout.setOnClickListener(clickListenerAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class ClickDelegate implements android.view.View.OnClickListener {
        private android.view.View.OnClickListener delegate;

        /**
         * Returns null for a null target, so the caller can pass the result straight to
         * setOnClickListener and detach the handler.
         */
        public ClickDelegate setDelegate(android.view.View.OnClickListener delegate) {
            this.delegate = delegate;
            return (delegate == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Forwards each click, with the clicked view, to the current target.
            this.delegate.onClick(arg0);
        }
    }
}
