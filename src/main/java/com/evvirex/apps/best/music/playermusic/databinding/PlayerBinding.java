/*
 * Binds the player layout: it locates fifteen views and turns the playing, recording and
 * click-listener values held in the base class into drawables, backgrounds, visibility and click
 * listeners. Each setter stores its value, sets its own dirty bit and requests a rebind.
 * executeBindings then applies only the groups whose bits are set, while invalidateAll sets a
 * separate bit that re-applies every group plus the fixed fonts. No layout is included and no
 * field is observed, so onFieldChange always returns false.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evvirex.apps.best.music.playermusic.R;

public class PlayerBinding extends com.evvirex.apps.best.music.playermusic.databinding.AbstractPlayerBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts. Four views are found by id, in slots 11 to 14; slots 1 to
        // 10 hold tagged views and slot 0 holds the root.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.evvirex.apps.best.music.playermusic.R.id.adView, 11);
        sViewsWithIds.put(com.evvirex.apps.best.music.playermusic.R.id.toolbar, 12);
        sViewsWithIds.put(com.evvirex.apps.best.music.playermusic.R.id.pitch, 13);
        sViewsWithIds.put(com.evvirex.apps.best.music.playermusic.R.id.icn_bg, 14);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    // listeners
    private ClickDelegate mBinding;

    public PlayerBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private PlayerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 0 because nothing is observed. The playlistContainer argument is the
        // view found under the icn_bg id, and pitchView is the one found under pitch.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (android.widget.FrameLayout) bindings[14]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (android.widget.FrameLayout) bindings[5]
            , (com.evvirex.apps.best.music.playermusic.ui.custom.PitchView) bindings[13]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (android.widget.FrameLayout) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (android.widget.FrameLayout) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (android.widget.RelativeLayout) bindings[12]
            );
        // Clears the tags of the ten tagged views and the root; the id-found views are left as
        // they are.
        this.titleText.setTag(null);
        this.playlistIcon.setTag(null);
        this.stopContainer.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.pauseIcon.setTag(null);
        this.pitchContainer.setTag(null);
        this.listLabel.setTag(null);
        this.stopIcon.setTag(null);
        this.recordIcon.setTag(null);
        this.outlineContainer.setTag(null);
        this.stopLabel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the full-refresh bit 0x8 is set. Each group below is tested with a mask
                // that contains 0x8 (0x9, 0xa or 0xc), so the next pass applies every group.
                mDirtyFlags = 0x8L;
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

    /**
     * Variable ids 14, 3 and 11 map to setPlaying, setClickListener and setRecording, the same ids
     * those setters notify. Any other id returns false and changes nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (14 == variableId) {
            setPlaying((java.lang.Boolean) variable);
        }
        else if (3 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (11 == variableId) {
            setRecording((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Each setter stores into the base-class field, sets its bit under the lock, notifies
     * observers of the property and schedules a pass. The views change only when executeBindings
     * runs.
     */
    @Override
    public void setPlaying(@Nullable java.lang.Boolean Playing) {
        this.mPlaying = Playing;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setRecording(@Nullable java.lang.Boolean Recording) {
        this.mRecording = Recording;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are taken and cleared together, so a setter that runs while views are being
        // updated schedules a new pass rather than losing its bit.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean Playing = mPlaying;
        android.view.View.OnClickListener ClickListener = mClickListener;
        com.evvirex.apps.best.music.playermusic.databinding.PlayerBinding.ClickDelegate ClickListenerClickDelegate = null;
        java.lang.Boolean Recording = mRecording;
        int listLabelVisibility = 0;
        Drawable recordIconDrawable = null;
        Drawable playlistIconDrawable = null;
        Drawable stopContainerBackground = null;
        Drawable outlineContainerBackground = null;
        Drawable pauseIconDrawable = null;

        // Playing group, mask 0x9. safeUnbox turns a null Playing into false, so an unset value
        // shows the not-playing look.
        if ((dirtyFlags & 0x9L) != 0) {
            boolean isPlaying = androidx.databinding.ViewDataBinding.safeUnbox(Playing);
            if((dirtyFlags & 0x9L) != 0) {
                // These bits record, in the local copy only, which branch each playing-dependent
                // choice takes; mDirtyFlags is not changed.
                dirtyFlags |= isPlaying ? 0x20L : 0x10L;
                dirtyFlags |= isPlaying ? 0x80L : 0x40L;
                dirtyFlags |= isPlaying ? 0x200L : 0x100L;
                dirtyFlags |= isPlaying ? 0x800L : 0x400L;
                dirtyFlags |= isPlaying ? 0x8000L : 0x4000L;
            }
            // Example: setPlaying(true) gives flags 0x1, and 0x1 & 0x9 is nonzero. recordIcon then
            // gets ic_stop_enabled, playlistIcon gets ic_playlists, stopContainer gets
            // ic_list_bg_disabled and outlineContainer gets ic_stop_outline_enabled. With false,
            // each of these switches to the other drawable.
            recordIconDrawable = isPlaying ? getDrawableFromResource(recordIcon, R.drawable.ic_stop_enabled) : getDrawableFromResource(recordIcon, R.drawable.ic_stop_disabled);
            playlistIconDrawable = isPlaying ? getDrawableFromResource(playlistIcon, R.drawable.ic_playlists) : getDrawableFromResource(playlistIcon, R.drawable.ic_rec_list_enable);
            // listLabelVisibility starts at 0, which is View.VISIBLE, so the label is shown while
            // playing and otherwise becomes INVISIBLE, keeping its space.
            if (!isPlaying) {
                listLabelVisibility = android.view.View.INVISIBLE;
            }
            stopContainerBackground = isPlaying ? getDrawableFromResource(stopContainer, R.drawable.ic_list_bg_disabled) : getDrawableFromResource(stopContainer, R.drawable.ic_list_bg_enabled);
            outlineContainerBackground = isPlaying ? getDrawableFromResource(outlineContainer, R.drawable.ic_stop_outline_enabled) : getDrawableFromResource(outlineContainer, R.drawable.ic_stop_outer_disabled);
        }
        // Click group, mask 0xa. A null listener leaves the delegate variable null, which later
        // clears the listener on all four views; otherwise a single delegate is created once and
        // retargeted.
        if ((dirtyFlags & 0xaL) != 0) {
            if(ClickListener!=null) {
                if(mBinding == null) {
                    mBinding = new com.evvirex.apps.best.music.playermusic.databinding.PlayerBinding.ClickDelegate();
                }
                mBinding.setValue(ClickListener);
                ClickListenerClickDelegate = mBinding;

            }
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // Recording group, mask 0xc. Null counts as false: recording puts ic_icn_pause on
            // pauseIcon, otherwise ic_sound_recorder.
            boolean isRecording = androidx.databinding.ViewDataBinding.safeUnbox(Recording);
            if((dirtyFlags & 0xcL) != 0) {
                dirtyFlags |= isRecording ? 0x2000L : 0x1000L;
            }
            pauseIconDrawable = isRecording ? getDrawableFromResource(pauseIcon, R.drawable.ic_icn_pause) : getDrawableFromResource(pauseIcon, R.drawable.ic_sound_recorder);
        }
        // Views are written only after every value has been computed, each group under the same
        // mask it was computed with, so a group that is not flagged keeps its current look.
        if ((dirtyFlags & 0x9L) != 0) {
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.setImageSrc(this.playlistIcon, playlistIconDrawable);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.stopContainer, stopContainerBackground);
            this.listLabel.setVisibility(listLabelVisibility);
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.setImageSrc(this.recordIcon, recordIconDrawable);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.outlineContainer, outlineContainerBackground);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.setImageSrc(this.pauseIcon, pauseIconDrawable);
        }
        // Only stopContainer, pitchContainer, stopIcon and outlineContainer receive the listener;
        // playlistIcon, recordIcon and pauseIcon get none here.
        if ((dirtyFlags & 0xaL) != 0) {
            this.stopContainer.setOnClickListener(ClickListenerClickDelegate);
            this.pitchContainer.setOnClickListener(ClickListenerClickDelegate);
            this.stopIcon.setOnClickListener(ClickListenerClickDelegate);
            this.outlineContainer.setOnClickListener(ClickListenerClickDelegate);
        }
        // Fonts depend on no variable, so they are set only on a full refresh.
        if ((dirtyFlags & 0x8L) != 0) {
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.titleText, titleText.getResources().getString(R.string.medium));
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.listLabel, listLabel.getResources().getString(R.string.medium));
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.stopLabel, stopLabel.getResources().getString(R.string.medium));
        }
    }
    // Listener Stub Implementations
    public static class ClickDelegate implements android.view.View.OnClickListener {
        /**
         * Holds the target that onClick calls directly. The delegate is attached only after
         * setValue has received a non-null listener.
         */
        private android.view.View.OnClickListener value;
        /**
         * Stores the value in every case and returns null for null, this delegate otherwise.
         */
        public ClickDelegate setValue(android.view.View.OnClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            this.value.onClick(view); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): playing
        flag 1 (0x2L): clickListener
        flag 2 (0x4L): recording
        flag 3 (0x8L): null
    flag mapping end*/
}
