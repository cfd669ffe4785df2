/*
 * Binds a web page layout: it forwards back icon clicks to the bound listener and applies the
 * medium font to the title text. setClickListener sets dirty bit 0x1 and invalidateAll sets 0x2,
 * each followed by a rebind request. executeBindings clears the flags under a lock and reattaches
 * the listener when either bit is set. It sets the font only on full passes.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evvirex.apps.best.music.playermusic.R;

public class WebPageBindingImpl extends WebPageBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The title bar and web view have ids but no binding tags, so they are placed by id into
        // slots 3 and 4.
        sViewsWithIds.put(R.id.rl_title_bar, 3);
        sViewsWithIds.put(R.id.webView, 4);
    }
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    @Nullable
    private com.evvirex.apps.best.music.playermusic.databinding.WebPageBindingImpl.WebPageClickListener mClickHandler;

    private long mDirtyFlags = -1L;

    public WebPageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // Five slots: 0 is the root layout, 1 the back icon, 2 the title text, 3 the title bar and
        // 4 the web view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private WebPageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (android.widget.RelativeLayout) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (android.webkit.WebView) bindings[4]
            );
        // Only tagged views have their tags cleared; the title bar and web view, found by id, are
        // left as they are.
        this.backIcon.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Id 3 is the click listener; other ids return false.
        if (3 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        // Setting the bit under the lock keeps it from being lost if executeBindings clears the
        // flags at the same moment.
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
        android.view.View.OnClickListener clickListener = mClickListener;
        com.evvirex.apps.best.music.playermusic.databinding.WebPageBindingImpl.WebPageClickListener delegatingListener = null;

        // Example: setClickListener(null) after the first bind gives flags 0x1. The null check
        // skips the wrapper, so delegatingListener stays null and the back icon's click listener
        // is removed.
        if ((dirtyFlags & 0x3L) != 0) {
                if (clickListener != null) {
                    // The wrapper is created once and kept; later passes only swap its delegate.
                    if (mClickHandler == null) {
                        mClickHandler = new com.evvirex.apps.best.music.playermusic.databinding.WebPageBindingImpl.WebPageClickListener();
                    }
                    delegatingListener = mClickHandler.setDelegate(clickListener);
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.backIcon.setOnClickListener(delegatingListener);
        }
        // 0x2 is set only by invalidateAll, so the font is applied on the first bind and after
        // later full invalidations.
        if ((dirtyFlags & 0x2L) != 0) {
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.titleText, this.titleText.getResources().getString(R.string.medium));
        }
    }
    // Forwards clicks to the bound listener
    public static class WebPageClickListener implements android.view.View.OnClickListener{
        private View.OnClickListener value;
        /**
         * A null delegate returns null so the icon gets no listener; otherwise the same wrapper is
         * returned.
         */
        public WebPageClickListener setDelegate( View.OnClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClick(arg0); 
        }
    }
}
