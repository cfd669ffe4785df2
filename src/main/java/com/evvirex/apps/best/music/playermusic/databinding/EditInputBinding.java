/*
 * Binds a layout with a label, an input field inside a TextInputLayout and two clickable texts to
 * a single click-handler variable. The public constructor has mapBindings collect the views into
 * an array. The private constructor passes them to the parent by index and triggers the first
 * rebind. setVariable or setClickHandler stores the handler and raises a dirty bit.
 * executeBindings later reads and clears the bits under a lock, attaches one shared
 * InputClickDelegate to both texts, and reapplies the medium font only after a full invalidation.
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.evvirex.apps.best.music.playermusic.R;

public class EditInputBinding extends InputFieldBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The TextInputLayout is found by its id rather than by a binding tag, so it lands at
        // index 5, after the root at 0 and the tagged views at 1 to 4; the size 6 passed to
        // mapBindings must cover this highest index.
        sViewsWithIds.put(R.id.til_edt_input, 5);
    }
    // views
    @NonNull
    private final RelativeLayout rootLayout;
    // listeners
    private EditInputBinding.InputClickDelegate listenerWrapper;
    /**
     * @param bindingComponent The component supplying binding adapters, may be null.
     * @param root The root view for this binding.
     */
    public EditInputBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private EditInputBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow the parent's parameter order, for example bindings[3] and
        // bindings[4] become the two clickable texts and bindings[1] the label. A local field
        // count of 0 means no observable fields are tracked, which is why onFieldChange has
        // nothing to react to.
        super(bindingComponent, root, 0
                , (AppCompatTextView) bindings[3]
                , (AppCompatTextView) bindings[4]
                , (TextInputEditText) bindings[2]
                , (TextInputLayout) bindings[5]
                , (AppCompatTextView) bindings[1]
        );
        // Clears the tags that mapBindings used to find these views, so each view's tag is free
        // once binding is set up.
        this.firstText.setTag(null);
        this.secondText.setTag(null);
        this.inputEdit.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.labelText.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Sets the full-invalidation bit so the first executeBindings applies the fonts and sets
        // the click listeners, which stay null until a handler is given.
        invalidateAll();
    }

    /**
     * Marks all bindings dirty and requests a rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning instead of OR-ing drops a pending handler bit, which does no harm because
            // 0x2 alone still passes the 0x3 listener check.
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
        // 1 is the generated id of the click handler variable
        boolean variableSet = true;
        // Any other id returns false so the caller knows the variable does not belong to this
        // layout; a value of the wrong type fails at the cast.
        if (1 == variableId) {
            setClickHandler((View.OnClickListener) variableValue);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setClickHandler(@Nullable View.OnClickListener clickHandler) {
        this.clickHandler = clickHandler;
        synchronized(this) {
            // Only the handler bit is raised, so the next rebind updates the listeners but leaves
            // the fonts alone.
            mDirtyFlags |= 0x1L;
        }
        // Id 1 matches the id checked in setVariable, so observers of that bindable property are
        // told it changed.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        android.view.View.OnClickListener clickHandlerLocal;
        EditInputBinding.InputClickDelegate androidViewViewOnClickListenerSetOnClickClickHandlerWithInjection = null;

        synchronized (this) {
            // Copying and clearing under the lock means a setter running during this rebind sets
            // bits for the next pass instead of having them wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        clickHandlerLocal = this.clickHandler;

        // Mask 0x3 covers both bits; flags 0x1 after setClickHandler pass this test but fail the
        // 0x2 font test below, while flags 0x2 after invalidateAll pass both.
        if ((dirtyFlags & 0x3L) != 0) {

            if (clickHandlerLocal != null) {
                // One wrapper is created on first need and reused across rebinds with its delegate
                // swapped; a null handler leaves the local null, so both texts get a null
                // listener.
                androidViewViewOnClickListenerSetOnClickClickHandlerWithInjection = (listenerWrapper == null) ? (listenerWrapper = new EditInputBinding.InputClickDelegate()) : listenerWrapper;
                androidViewViewOnClickListenerSetOnClickClickHandlerWithInjection = androidViewViewOnClickListenerSetOnClickClickHandlerWithInjection.setDelegate(clickHandlerLocal);
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.firstText.setOnClickListener(androidViewViewOnClickListenerSetOnClickClickHandlerWithInjection);
            this.secondText.setOnClickListener(androidViewViewOnClickListenerSetOnClickClickHandlerWithInjection);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // Fonts come from the medium string resource and depend on no variable, so they are
            // applied only on full invalidation.
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.firstText, this.firstText.getResources().getString(com.evvirex.apps.best.music.playermusic.R.string.medium));
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.secondText, this.secondText.getResources().getString(com.evvirex.apps.best.music.playermusic.R.string.medium));
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.inputEdit, this.inputEdit.getResources().getString(com.evvirex.apps.best.music.playermusic.R.string.medium));
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.labelText, this.labelText.getResources().getString(com.evvirex.apps.best.music.playermusic.R.string.medium));
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // Listener Stub Implementations

    public static class InputClickDelegate implements android.view.View.OnClickListener {
        /**
         * Clicks are forwarded to this handler; the wrapper is only attached to views after it
         * receives a non-null one.
         */
        private android.view.View.OnClickListener delegate;

        public InputClickDelegate setDelegate(android.view.View.OnClickListener delegate) {
            this.delegate = delegate;
            // Returning null for a null delegate lets the result go straight to setOnClickListener
            // and clear the listener instead of attaching a wrapper with no target.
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
