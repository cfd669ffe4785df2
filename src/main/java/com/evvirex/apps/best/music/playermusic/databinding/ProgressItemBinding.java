package com.evvirex.apps.best.music.playermusic.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evvirex.apps.best.music.playermusic.R;

/**
 * Binds the progress layout. The message and a private text view get the medium font.
 */
public class ProgressItemBinding extends ProgressBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The progress bar in slot 3 is matched by id only, so its tag is never cleared.
        sViewsWithIds.put(R.id.progress, 3);
    }
    // views
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final AppCompatTextView textView;
    /**
     * @param bindingComponent The component supplying binding adapters, may be null.
     * @param root The root view for this binding.
     */
    public ProgressItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots: root, message, text view and progress bar.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ProgressItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ProgressBar) bindings[3]
                , (AppCompatTextView) bindings[1]
        );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // This text view is kept here only, so the base class does not expose it.
        this.textView = (AppCompatTextView) bindings[2];
        this.textView.setTag(null);
        this.messageView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Marks all bindings dirty and requests a rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the only flag this binding ever sets, and it triggers the font pass.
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
        // 8 is the generated id of the progress variable
        boolean variableSet = true;
        // Progress uses id 8, and other ids return false. A non-Integer value throws
        // ClassCastException.
        if (8 == variableId) {
            setProgress((Integer) variableValue);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    // the progress value is not bound to any view, so no rebind is requested
    public void setProgress(@Nullable Integer progress) {
        this.progress = progress;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;

        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only fonts depend on the flags. Progress changes never reach the views.
        if ((dirtyFlags & 0x2L) != 0) {
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.textView, this.textView.getResources().getString(com.evvirex.apps.best.music.playermusic.R.string.medium));
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.messageView, this.messageView.getResources().getString(com.evvirex.apps.best.music.playermusic.R.string.medium));
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields exist, so no change is ever reported.
        return false;
    }
    // dirty flag
    private long mDirtyFlags = -1;
}
