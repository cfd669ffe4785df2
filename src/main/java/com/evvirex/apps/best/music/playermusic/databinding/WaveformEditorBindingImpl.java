/*
 * Binds the audio editor screen. It routes clicks from the markers, time texts, zoom, fade and
 * save controls to one listener. It sets the medium font on the time texts and song title, and it
 * shows a pause or play icon on fadeButton depending on expanded. Each setter records a dirty bit
 * and requests a rebind; executeBindings reads and clears the bits under a lock and redoes only
 * the parts they select. Bit 0x1 marks the click listener, 0x2 marks expanded, and 0x4, set by
 * invalidateAll, forces every part.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evvirex.apps.best.music.playermusic.R;

public class WaveformEditorBindingImpl extends AudioEditorBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have ids but no binding tags are placed by id into slots 11 to 19; slots 0 to
        // 10 come from binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 11);
        sViewsWithIds.put(R.id.sv_body, 12);
        sViewsWithIds.put(R.id.cl_body, 13);
        sViewsWithIds.put(R.id.rlWave, 14);
        sViewsWithIds.put(R.id.wave, 15);
        sViewsWithIds.put(R.id.start_icn, 16);
        sViewsWithIds.put(R.id.start_text, 17);
        sViewsWithIds.put(R.id.end_icn, 18);
        sViewsWithIds.put(R.id.end_text, 19);
    }
    @Nullable
    private com.evvirex.apps.best.music.playermusic.databinding.WaveformEditorBindingImpl.WaveformEditorClickListener mClickHandler;

    private long mDirtyFlags = -1L;

    public WaveformEditorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // Twenty slots in all, from the tagged views and the id table together.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private WaveformEditorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // The casts follow the parameter order of AudioEditorBinding's constructor, so slot
        // numbers and argument positions must stay in step if the layout changes.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[18]
            , (com.evvirex.apps.best.music.playermusic.ui.custom.MarkerView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[19]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (android.widget.RelativeLayout) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[16]
            , (com.evvirex.apps.best.music.playermusic.ui.custom.MarkerView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[9]
            , (androidx.core.widget.NestedScrollView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (android.widget.RelativeLayout) bindings[11]
            , (com.evvirex.apps.best.music.playermusic.ui.custom.WaveformView) bindings[15]
            );
        // Only views located through binding tags are listed here; the views placed by id are not
        // touched.
        this.contentLayout.setTag(null);
        this.startMarker.setTag(null);
        this.endTime.setTag(null);
        this.zoomInButton.setTag(null);
        this.zoomOutButton.setTag(null);
        this.fadeButton.setTag(null);
        this.saveButton.setTag(null);
        this.endTimeText.setTag(null);
        this.endMarker.setTag(null);
        this.startTime.setTag(null);
        this.songTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone is enough for a full pass because every block in executeBindings tests
                // a mask that includes it.
                mDirtyFlags = 0x4L;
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
        // Id 3 sets the click listener and id 2 sets expanded; any other id returns false.
        if (3 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (2 == variableId) {
            setExpanded((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.clickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setExpanded(@Nullable java.lang.Boolean Expanded) {
        this.expanded = Expanded;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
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
        java.lang.Boolean expanded = this.expanded;
        Drawable playIconDrawable = null;
        com.evvirex.apps.best.music.playermusic.databinding.WaveformEditorBindingImpl.WaveformEditorClickListener delegatingListener = null;

        // Mask 0x5 is the listener bit plus the full bit.
        if ((dirtyFlags & 0x5L) != 0) {
                if (clickListener != null) {
                    if (mClickHandler == null) {
                        mClickHandler = new com.evvirex.apps.best.music.playermusic.databinding.WaveformEditorBindingImpl.WaveformEditorClickListener();
                    }
                    delegatingListener = mClickHandler.setDelegate(clickListener);
            }
        }
        // Mask 0x6 is the expanded bit plus the full bit, and safeUnbox turns a null expanded into
        // false, which shows the play icon. Example: setExpanded(true) leaves flags at 0x2.
        // Because 0x2 & 0x6 is nonzero the icon becomes ic_pause, while 0x2 & 0x5 and 0x2 & 0x4
        // are zero, so listeners and fonts stay as they are.
        if ((dirtyFlags & 0x6L) != 0) {
                // expanded shows the pause icon, otherwise the play icon
                playIconDrawable = ViewDataBinding.safeUnbox(expanded)?getDrawableFromResource(this.fadeButton, R.drawable.ic_pause):getDrawableFromResource(this.fadeButton, R.drawable.ic_play);
        }
        // A null listener leaves delegatingListener null, which clears the click handler on all
        // nine views.
        if ((dirtyFlags & 0x5L) != 0) {
            this.startMarker.setOnClickListener(delegatingListener);
            this.endTime.setOnClickListener(delegatingListener);
            this.zoomInButton.setOnClickListener(delegatingListener);
            this.zoomOutButton.setOnClickListener(delegatingListener);
            this.fadeButton.setOnClickListener(delegatingListener);
            this.saveButton.setOnClickListener(delegatingListener);
            this.endTimeText.setOnClickListener(delegatingListener);
            this.endMarker.setOnClickListener(delegatingListener);
            this.startTime.setOnClickListener(delegatingListener);
        }
        // Fonts are set only on full passes, including the first one scheduled by the constructor.
        if ((dirtyFlags & 0x4L) != 0) {
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.endTime, this.endTime.getResources().getString(R.string.medium));
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.endTimeText, this.endTimeText.getResources().getString(R.string.medium));
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.startTime, this.startTime.getResources().getString(R.string.medium));
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.songTitle, this.songTitle.getResources().getString(R.string.medium));
        }
        // Uses the same 0x6 mask as the computation above, so playIconDrawable is applied only on
        // passes where it was just set.
        if ((dirtyFlags & 0x6L) != 0) {
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.setImageSrc(this.fadeButton, playIconDrawable);
        }
    }
    // Forwards clicks to the bound listener
    public static class WaveformEditorClickListener implements android.view.View.OnClickListener{
        private View.OnClickListener value;
        /**
         * Returns null for a null delegate so nothing is attached; otherwise the single wrapper
         * instance is reused across passes.
         */
        public WaveformEditorClickListener setDelegate( View.OnClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClick(arg0); 
        }
    }
}
