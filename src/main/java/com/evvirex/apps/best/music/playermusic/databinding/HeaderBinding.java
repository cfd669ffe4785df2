/*
 * Binds the header layout declared by BaseHeaderBinding. mapBindings fills eight slots: the
 * toolbar is found by id and placed in slot 7, and tagged views fill slots 0 to 6. The constructor
 * passes the slots to the base class in its parameter order. mDirtyFlags uses value 1 for a click
 * listener change and value 2 for a full invalidation. executeBindings wires a reusable forwarding
 * listener onto the icon and, on a full pass, applies the medium font to the five text views.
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

import com.evvirex.apps.best.music.playermusic.R;
import com.evvirex.apps.best.music.playermusic.binding.FontBindingAdapter;

public class HeaderBinding extends BaseHeaderBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The toolbar becomes slot 7, which the constructor passes as the base class's container.
        sViewsWithIds.put(R.id.toolbar, 7);
    }

    private HeaderClickListener mClickListener;
    private long mDirtyFlags = -1L;
    @NonNull
    private final RelativeLayout mRoot;

    public HeaderBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots cover indices 0 to 7, the highest index used in the constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private HeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the base constructor's parameter order: icon 1, title 2, container
        // 7, subtitle 4, value 6, label 3, caption 5.
        super(bindingComponent, root, 0, (AppCompatImageView) bindings[1], (AppCompatTextView) bindings[2],
                (RelativeLayout) bindings[7], (AppCompatTextView) bindings[4], (AppCompatTextView) bindings[6],
                (AppCompatTextView) bindings[3], (AppCompatTextView) bindings[5]);
        // Clears the binding tags used during mapping on every view bound from a tag.
        this.icon.setTag(null);
        this.mRoot = (RelativeLayout) bindings[0];
        this.mRoot.setTag(null);
        this.title.setTag(null);
        this.subtitle.setTag(null);
        this.value.setTag(null);
        this.label.setTag(null);
        this.caption.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Value 2 marks a full invalidation. It replaces any pending bits, which is enough
            // because the listener mask 3 also includes bit 2.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean variableSet = true;
        // Only variable id 3, the click listener, is known here. Any other id is reported as
        // unhandled.
        if (3 != variableId) {
            variableSet = false;
        } else {
            setClickListener((View.OnClickListener) value);
        }
        return variableSet;
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            // Bit 0 marks only the listener as changed, so the font block is skipped on the next
            // pass.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        HeaderClickListener headerClickListener;
        long dirtyFlags;
        synchronized (this) {
            // Reads and clears the mask atomically, so a concurrent set during binding schedules a
            // new pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        View.OnClickListener clickListener = this.clickListener;
        HeaderClickListener boundListener = null;
        // Bit 0: click listener changed; bit 1: initial binding.
        long listenerDirtyFlags = dirtyFlags & 3;
        // With no listener set, boundListener stays null and the icon's listener is cleared below.
        if (!(listenerDirtyFlags == 0 || clickListener == null)) {
            if (this.mClickListener == null) {
                headerClickListener = new HeaderClickListener();
                this.mClickListener = headerClickListener;
            } else {
                headerClickListener = this.mClickListener;
            }
            boundListener = headerClickListener.setListener(clickListener);
        }
        if (listenerDirtyFlags != 0) {
            this.icon.setOnClickListener(boundListener);
        }
        // Fonts are set only on a full invalidation.
        if ((2 & dirtyFlags) != 0) {
            FontBindingAdapter.setFont(this.title, this.title.getResources().getString(R.string.medium));
            FontBindingAdapter.setFont(this.subtitle, this.subtitle.getResources().getString(R.string.medium));
            FontBindingAdapter.setFont(this.value, this.value.getResources().getString(R.string.medium));
            FontBindingAdapter.setFont(this.label, this.label.getResources().getString(R.string.medium));
            FontBindingAdapter.setFont(this.caption, this.caption.getResources().getString(R.string.medium));
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so no field change triggers a rebind.
        return false;
    }

    public static class HeaderClickListener implements View.OnClickListener {
        private View.OnClickListener listener;

        /**
         * Sets the listener
         *
         * @param paramListener The listener
         * @return this if paramListener is not null, or null
         */
        public HeaderClickListener setListener(View.OnClickListener paramListener) {
            this.listener = paramListener;
            return paramListener == null ? null : this;
        }

        /**
         * Notifies the listener of a click
         *
         * @param paramViewClicked The clicked view
         */
        @Override
        public void onClick(View paramViewClicked) {
            this.listener.onClick(paramViewClicked);
        }
    }
}
