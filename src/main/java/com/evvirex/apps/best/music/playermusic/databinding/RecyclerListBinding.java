/*
 * Binds a list layout with title, subtitle and footer texts and a RecyclerView to a single
 * click-listener variable. mapBindings collects the views, the private constructor hands them to
 * the parent by index and schedules a first rebind. setClickListener raises a dirty bit, and
 * executeBindings reads and clears the bits under a lock, attaches a shared ListClickDelegate to
 * the title and subtitle, and reapplies the medium font to the three texts after a full
 * invalidation.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.evvirex.apps.best.music.playermusic.R;

public class RecyclerListBinding extends RecyclerBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The RecyclerView is found by id rather than by tag, so it sits at index 4 after the root
        // and three tagged texts; the size 5 given to mapBindings must reach this index.
        sViewsWithIds.put(R.id.rv_list, 4);
    }
    // views
    @NonNull
    private final RelativeLayout rootLayout;
    // listeners
    private RecyclerListBinding.ListClickDelegate listenerWrapper;
    /**
     * @param bindingComponent The component supplying binding adapters, may be null.
     * @param root The root view for this binding.
     */
    public RecyclerListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private RecyclerListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Indices must follow the parent's parameter order: bindings[2] becomes the subtitle,
        // bindings[3] the title, bindings[4] the list and bindings[1] the footer.
        super(bindingComponent, root, 0
                , (AppCompatTextView) bindings[2]
                , (AppCompatTextView) bindings[3]
                , (RecyclerView) bindings[4]
                , (AppCompatTextView) bindings[1]
        );
        // Clears the tags mapBindings relied on so these views' tags are free after setup.
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.footerView.setTag(null);
        // Stores this binding on the root so it can be found from that view.
        setRootTag(root);
        // Raises the full-invalidation bit so the first rebind applies fonts and sets both
        // listeners, null until a listener is given.
        invalidateAll();
    }

    /**
     * Marks all bindings dirty and requests a rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwriting rather than OR-ing is enough, since 0x2 alone passes both the listener
            // and font checks.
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
        // 1 is the generated id of the click listener variable
        boolean variableSet = true;
        // Other ids return false to signal the variable is unknown here; a value of another type
        // fails at the cast.
        if (1 == variableId) {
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
            // Only the listener bit is set, so the next pass rewires click handling without
            // reapplying fonts.
            mDirtyFlags |= 0x1L;
        }
        // Id 1 matches setVariable, so observers of that bindable property learn it changed.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        android.view.View.OnClickListener clickListenerLocal;
        RecyclerListBinding.ListClickDelegate androidViewViewOnClickListenerSetOnClickClickListenerWithInjection = null;

        synchronized (this) {
            // Copy and clear happen together under the lock so bits set by a concurrent setter
            // survive until the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        clickListenerLocal = this.clickListener;

        // For example, flags 0x1 from setClickListener pass this 0x3 test but not the 0x2 font
        // test, while 0x2 from invalidateAll passes both.
        if ((dirtyFlags & 0x3L) != 0) {

            if (clickListenerLocal != null) {
                // The wrapper is created once and reused with a new delegate each time; with a
                // null listener the local stays null and both texts get no listener.
                androidViewViewOnClickListenerSetOnClickClickListenerWithInjection = (listenerWrapper == null) ? (listenerWrapper = new RecyclerListBinding.ListClickDelegate()) : listenerWrapper;
                androidViewViewOnClickListenerSetOnClickClickListenerWithInjection = androidViewViewOnClickListenerSetOnClickClickListenerWithInjection.setDelegate(clickListenerLocal);
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.titleView.setOnClickListener(androidViewViewOnClickListenerSetOnClickClickListenerWithInjection);
            this.subtitleView.setOnClickListener(androidViewViewOnClickListenerSetOnClickClickListenerWithInjection);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // The font comes from the medium string resource and depends on no variable, so it is
            // applied only on full invalidation.
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.titleView, this.titleView.getResources().getString(com.evvirex.apps.best.music.playermusic.R.string.medium));
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.subtitleView, this.subtitleView.getResources().getString(com.evvirex.apps.best.music.playermusic.R.string.medium));
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.footerView, this.footerView.getResources().getString(com.evvirex.apps.best.music.playermusic.R.string.medium));
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // Listener Stub Implementations

    public static class ListClickDelegate implements android.view.View.OnClickListener {
        /**
         * Clicks on the title or subtitle are forwarded to this listener.
         */
        private android.view.View.OnClickListener delegate;

        public ListClickDelegate setDelegate(android.view.View.OnClickListener delegate) {
            this.delegate = delegate;
            // A null delegate yields null so the caller clears the view's listener instead of
            // attaching an empty wrapper.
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
