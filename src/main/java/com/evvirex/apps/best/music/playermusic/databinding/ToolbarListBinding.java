/*
 * Binds a toolbar layout with an icon, a title, an okay text, two container layouts and a
 * RecyclerView to a single click-listener variable. mapBindings collects the views, the private
 * constructor passes them up by index and schedules a first rebind. setClickListener raises a
 * dirty bit, and executeBindings reads and clears the bits under a lock, attaches a shared
 * ToolbarClickDelegate to the icon, and reapplies the medium font to the title and okay texts
 * after a full invalidation.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.evvirex.apps.best.music.playermusic.R;

public class ToolbarListBinding extends ToolbarBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // These three views are found by id rather than by tag, taking indices 4, 5 and 6 after
        // the root and three tagged views; the size 7 given to mapBindings must cover index 6.
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.rlOkay, 5);
        sViewsWithIds.put(R.id.rv_list, 6);
    }
    // views
    @NonNull
    private final RelativeLayout rootLayout;
    // listeners
    private ToolbarListBinding.ToolbarClickDelegate listenerWrapper;
    /**
     * @param bindingComponent The component supplying binding adapters, may be null.
     * @param root The root view for this binding.
     */
    public ToolbarListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ToolbarListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the parent's parameter order: bindings[1] is the icon, [3] the title, [5]
        // the okay layout, [6] the list, [4] the toolbar and [2] the okay text.
        super(bindingComponent, root, 0
                , (AppCompatImageView) bindings[1]
                , (AppCompatTextView) bindings[3]
                , (RelativeLayout) bindings[5]
                , (RecyclerView) bindings[6]
                , (RelativeLayout) bindings[4]
                , (AppCompatTextView) bindings[2]
        );
        // Clears the tags mapBindings used so these views' tags are free after setup.
        this.iconView.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleView.setTag(null);
        this.okayView.setTag(null);
        // Stores this binding on the root, then raises the full-invalidation bit so the first
        // rebind sets fonts and the icon listener, null until one is given.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Marks all bindings dirty and requests a rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwriting with 0x2 is enough, since that bit alone passes both the listener and
            // font checks.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Checks if bindings have been invalidated after the previous rebind.
     *
     * @return Whether there are bindings that need rebinding (i.e. have been invalidated).
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * @param variableId    The BR-id of the variable to set.
     * @param variableValue The object, to set to the respective variable.
     * @return Whether the variable id is known to this binding.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variableValue) {
        // 3 is the generated id of the click listener variable
        boolean variableSet = true;
        // This layout's click listener uses id 3, unlike the other bindings; other ids return
        // false and a wrong value type fails at the cast.
        if (3 == variableId) {
            setClickListener((View.OnClickListener) variableValue);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized(this) {
            // Only the listener bit is set, so the next pass rewires the icon without reapplying
            // fonts.
            mDirtyFlags |= 0x1L;
        }
        // Id 3 matches setVariable, so observers of that bindable property are notified.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        android.view.View.OnClickListener clickListenerLocal;
        ToolbarListBinding.ToolbarClickDelegate androidViewViewOnClickListenerSetOnClickClickListenerWithInjection = null;

        synchronized (this) {
            // Copy and clear happen together under the lock so bits set by a concurrent setter
            // carry over to the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        clickListenerLocal = this.clickListener;

        // Flags 0x1 from setClickListener pass this 0x3 test but not the 0x2 font test, while 0x2
        // from invalidateAll passes both.
        if ((dirtyFlags & 0x3L) != 0) {

            if (clickListenerLocal != null) {
                // The wrapper is built once and reused with a new delegate; a null listener leaves
                // the local null and clears the icon's listener.
                androidViewViewOnClickListenerSetOnClickClickListenerWithInjection = (listenerWrapper == null) ? (listenerWrapper = new ToolbarListBinding.ToolbarClickDelegate()) : listenerWrapper;
                androidViewViewOnClickListenerSetOnClickClickListenerWithInjection = androidViewViewOnClickListenerSetOnClickClickListenerWithInjection.setDelegate(clickListenerLocal);
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The icon is the only view given the listener; the title, okay text and layouts are
            // not wired here.
            this.iconView.setOnClickListener(androidViewViewOnClickListenerSetOnClickClickListenerWithInjection);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // The font comes from the medium string resource and depends on no variable, so it is
            // applied only on full invalidation.
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.titleView, this.titleView.getResources().getString(com.evvirex.apps.best.music.playermusic.R.string.medium));
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.okayView, this.okayView.getResources().getString(com.evvirex.apps.best.music.playermusic.R.string.medium));
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // Listener Stub Implementations

    public static class ToolbarClickDelegate implements android.view.View.OnClickListener {
        /**
         * Clicks on the icon are forwarded to this listener.
         */
        private android.view.View.OnClickListener delegate;

        public ToolbarClickDelegate setDelegate(android.view.View.OnClickListener delegate) {
            this.delegate = delegate;
            // A null delegate yields null so the caller clears the listener instead of attaching a
            // wrapper with no target.
            return (delegate == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.delegate.onClick(arg0);
        }
    }
    // dirty flag
    private long mDirtyFlags = -1;
}
