package com.evvirex.apps.best.music.playermusic.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evvirex.apps.best.music.playermusic.R;
import com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt;

/**
 * Binds the cassette player screen: its controls share the clickListener, the play button shows pause or
 * play from checked, the repeat button shows the repeat mode in position (1 one, 2 all, otherwise off),
 * and the texts get the medium font on a full rebind.
 */
public class ActivityCassetteSkinBinding extends PlayerControlsBinding {
    @NonNull
    private final LinearLayout mboundView0;
    private ScrollFourTextBinding.DelegatingClickListener clickDelegate;
    // 0x1: clickListener changed, 0x2: checked changed, 0x4: position changed, 0x8: full rebind
    private long mDirtyFlags = -1L;

    public ActivityCassetteSkinBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, null, null));
    }

    private ActivityCassetteSkinBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (com.evvirex.apps.best.music.playermusic.ui.custom.CassetteLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (com.evvirex.apps.best.music.playermusic.ui.custom.CheckBoxImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (android.widget.FrameLayout) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (androidx.appcompat.widget.AppCompatSeekBar) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[15]
            , (android.widget.RelativeLayout) bindings[16]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.background.setTag(null);
        this.cassette.setTag(null);
        this.constraints.setTag(null);
        this.label.setTag(null);
        this.checkbox.setTag(null);
        this.playButton.setTag(null);
        this.nextButton.setTag(null);
        this.prevButton.setTag(null);
        this.frame.setTag(null);
        this.shuffleButton.setTag(null);
        this.seekBar.setTag(null);
        this.repeatButton.setTag(null);
        this.menuButton.setTag(null);
        this.timeText.setTag(null);
        this.favoriteButton.setTag(null);
        this.controls.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (3 == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else if (2 == variableId) {
            setChecked((Boolean) variable);
        } else if (4 == variableId) {
            setPosition((Integer) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setChecked(@Nullable Boolean checked) {
        this.checked = checked;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setPosition(@Nullable Integer position) {
        this.position = position;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener listener = null;
        if ((dirtyFlags & 0x9L) != 0 && this.clickListener != null) {
            if (clickDelegate == null) {
                clickDelegate = new ScrollFourTextBinding.DelegatingClickListener();
            }
            listener = clickDelegate.setTarget(this.clickListener);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            this.playButton.setOnClickListener(listener);
            this.nextButton.setOnClickListener(listener);
            this.prevButton.setOnClickListener(listener);
            this.shuffleButton.setOnClickListener(listener);
            this.repeatButton.setOnClickListener(listener);
            this.menuButton.setOnClickListener(listener);
            this.favoriteButton.setOnClickListener(listener);
        }
        if ((dirtyFlags & 0xAL) != 0) {
            Drawable playDrawable = ViewDataBinding.safeUnbox(this.checked)
                    ? getDrawableFromResource(this.playButton, R.drawable.ic_pause) : getDrawableFromResource(this.playButton, R.drawable.ic_play);
            BindingAdaptersKt.setImageSrc(this.playButton, playDrawable);
        }
        if ((dirtyFlags & 0xCL) != 0) {
            int mode = ViewDataBinding.safeUnbox(this.position);
            BindingAdaptersKt.setImageSrc(this.repeatButton, getDrawableFromResource(this.repeatButton,
                    mode == 1 ? R.drawable.ic_repeat_one : mode == 2 ? R.drawable.ic_repeat_all : R.drawable.ic_repeat_off));
        }
        if ((dirtyFlags & 0x8L) != 0) {
            BindingAdaptersKt.bindFontType(this.label, label.getResources().getString(R.string.medium));
            BindingAdaptersKt.bindFontType(this.timeText, timeText.getResources().getString(R.string.medium));
        }
    }
}
