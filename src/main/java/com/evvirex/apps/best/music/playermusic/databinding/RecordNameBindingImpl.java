/*
 * Implements RecordNameBinding by locating the form's views, tracking one variable plus a
 * full-rebind bit in mDirtyFlags, and applying them when executeBindings runs. setClickListener
 * stores the listener, raises bit 0x1 and requests a rebind. executeBindings clears the flags
 * under the lock and attaches the listener to the cancel and save texts through a reused
 * ClickForwarder. On a full rebind it also applies the medium font to four text views.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evvirex.apps.best.music.playermusic.R;

public class RecordNameBindingImpl extends RecordNameBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The input layout has no binding expression, so it is found by id and placed in slot 5;
        // slots 0 to 4 come from view tags.
        sViewsWithIds.put(R.id.til_record_name, 5);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    private ClickForwarder mClickListenerForwarder;

    public RecordNameBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the array size for slots 0 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private RecordNameBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 4 is cancelText, 3 is saveText, 2 is nameEditText, 5 is nameInputLayout and 1 is
        // titleText; the 0 means no observed local fields.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputLayout) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            );
        this.cancelText.setTag(null);
        this.saveText.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nameEditText.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-rebind bit and lies inside both masks in executeBindings, so it
                // refreshes the listeners and the fonts.
                mDirtyFlags = 0x2L;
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
        // 3 is the data binding id of clickListener, the same id MainListBindingImpl uses; other
        // ids return false.
        if (3 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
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
            mDirtyFlags |= 0x1L;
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = this.clickListener;
        ClickForwarder clickListenerForwarder = null;

        // 0x3 covers clickListener (0x1) and full rebind (0x2); a null listener leaves the
        // forwarder local null, which clears the click listeners below.
        if ((dirtyFlags & 0x3L) != 0) {
                if (clickListener != null) {
                    // the forwarder is created once and reused for later listeners
                    clickListenerForwarder = (((mClickListenerForwarder == null) ? (mClickListenerForwarder = new ClickForwarder()) : mClickListenerForwarder).setClickListener(clickListener));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.cancelText.setOnClickListener(clickListenerForwarder);
            this.saveText.setOnClickListener(clickListenerForwarder);
        }
        // Fonts depend on no variable and are set only on a full rebind.
        if ((dirtyFlags & 0x2L) != 0) {
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.cancelText, cancelText.getResources().getString(R.string.medium));
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.saveText, saveText.getResources().getString(R.string.medium));
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.nameEditText, nameEditText.getResources().getString(R.string.medium));
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.titleText, titleText.getResources().getString(R.string.medium));
        }
    }
    public static class ClickForwarder implements android.view.View.OnClickListener{
        private android.view.View.OnClickListener clickListener;
        public ClickForwarder setClickListener(android.view.View.OnClickListener value) {
            this.clickListener = value;
            // Returning null for a null value keeps a wrapper with no target off the views.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Reached only after a non-null listener was set, since the forwarder is attached only
            // in that case.
            this.clickListener.onClick(arg0); 
        }
    }
    // 0x1: clickListener, 0x2: full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
