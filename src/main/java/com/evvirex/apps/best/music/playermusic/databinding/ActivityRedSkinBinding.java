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
 * Binds the red player screen: its controls share the clickListener, the play button shows pause or
 * play from playing, the repeat button shows the repeat mode in progress (1 one, 2 all, otherwise off),
 * and the texts get the medium font on a full rebind.
 */
public class ActivityRedSkinBinding extends NowPlayingBinding {
    @NonNull
    private final LinearLayout mboundView0;
    private ScrollFourTextBinding.DelegatingClickListener clickDelegate;
    // 0x1: clickListener changed, 0x2: playing changed, 0x4: progress changed, 0x8: full rebind
    private long mDirtyFlags = -1L;

    public ActivityRedSkinBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, null, null));
    }

    private ActivityRedSkinBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (com.evvirex.apps.best.music.playermusic.ui.custom.CheckBoxImageView) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (com.evvirex.apps.best.music.playermusic.ui.custom.scrollView.CarouselView) bindings[15]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            , (android.widget.RelativeLayout) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
            , (android.view.View) bindings[20]
            , (com.evvirex.apps.best.music.playermusic.ui.custom.visualizer.BarVisualizer) bindings[21]
            , (androidx.appcompat.widget.AppCompatSeekBar) bindings[22]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.bgView.setTag(null);
        this.titleText.setTag(null);
        this.artistText.setTag(null);
        this.visualizerToggle.setTag(null);
        this.guideline.setTag(null);
        this.prevButton.setTag(null);
        this.playButton.setTag(null);
        this.nextButton.setTag(null);
        this.repeatButton.setTag(null);
        this.shuffleButton.setTag(null);
        this.favButton.setTag(null);
        this.closeButton.setTag(null);
        this.controlsLayout.setTag(null);
        this.durationText.setTag(null);
        this.carousel.setTag(null);
        this.albumArt.setTag(null);
        this.totalText.setTag(null);
        this.progressLayout.setTag(null);
        this.bottomLayout.setTag(null);
        this.divider.setTag(null);
        this.visualizer.setTag(null);
        this.seekBar.setTag(null);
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
            setPlaying((Boolean) variable);
        } else if (4 == variableId) {
            setProgress((Integer) variable);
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
    public void setPlaying(@Nullable Boolean playing) {
        this.playing = playing;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setProgress(@Nullable Integer progress) {
        this.progress = progress;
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
            this.prevButton.setOnClickListener(listener);
            this.playButton.setOnClickListener(listener);
            this.nextButton.setOnClickListener(listener);
            this.repeatButton.setOnClickListener(listener);
            this.shuffleButton.setOnClickListener(listener);
            this.favButton.setOnClickListener(listener);
            this.closeButton.setOnClickListener(listener);
            this.albumArt.setOnClickListener(listener);
        }
        if ((dirtyFlags & 0xAL) != 0) {
            Drawable playDrawable = ViewDataBinding.safeUnbox(this.playing)
                    ? getDrawableFromResource(this.playButton, R.drawable.ic_pause) : getDrawableFromResource(this.playButton, R.drawable.ic_play);
            BindingAdaptersKt.setImageSrc(this.playButton, playDrawable);
        }
        if ((dirtyFlags & 0xCL) != 0) {
            int mode = ViewDataBinding.safeUnbox(this.progress);
            BindingAdaptersKt.setImageSrc(this.repeatButton, getDrawableFromResource(this.repeatButton,
                    mode == 1 ? R.drawable.ic_repeat_one : mode == 2 ? R.drawable.ic_repeat_all : R.drawable.ic_repeat_off));
        }
        if ((dirtyFlags & 0x8L) != 0) {
            BindingAdaptersKt.bindFontType(this.titleText, titleText.getResources().getString(R.string.medium));
            BindingAdaptersKt.bindFontType(this.artistText, artistText.getResources().getString(R.string.medium));
            BindingAdaptersKt.bindFontType(this.durationText, durationText.getResources().getString(R.string.medium));
            BindingAdaptersKt.bindFontType(this.totalText, totalText.getResources().getString(R.string.medium));
        }
    }
}
