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
 * Binds the spectrum player screen: its controls share the clickListener, the play button shows pause or
 * play from playing, the repeat button shows the repeat mode in position (1 one, 2 all, otherwise off),
 * and the texts get the medium font on a full rebind.
 */
public class ActivitySpectrumSkinBinding extends CarouselPlayerBinding {
    @NonNull
    private final LinearLayout mboundView0;
    private ScrollFourTextBinding.DelegatingClickListener clickDelegate;
    // 0x1: clickListener changed, 0x2: playing changed, 0x4: position changed, 0x8: full rebind
    private long mDirtyFlags = -1L;

    public ActivitySpectrumSkinBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, null, null));
    }

    private ActivitySpectrumSkinBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (android.widget.RelativeLayout) bindings[3]
            , (com.evvirex.apps.best.music.playermusic.ui.custom.CircularSeekBar) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (com.evvirex.apps.best.music.playermusic.ui.custom.CheckBoxImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (android.widget.RelativeLayout) bindings[15]
            , (com.evvirex.apps.best.music.playermusic.ui.custom.scrollView.CarouselView) bindings[16]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[17]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
            , (android.widget.RelativeLayout) bindings[19]
            , (android.view.View) bindings[20]
            , (com.evvirex.apps.best.music.playermusic.ui.custom.visualizer.CircleBarVisualizer) bindings[21]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.divider.setTag(null);
        this.titleText.setTag(null);
        this.container.setTag(null);
        this.seekBar.setTag(null);
        this.timeText.setTag(null);
        this.likeButton.setTag(null);
        this.coverArt.setTag(null);
        this.prevButton.setTag(null);
        this.nextButton.setTag(null);
        this.playButton.setTag(null);
        this.shuffleButton.setTag(null);
        this.repeatButton.setTag(null);
        this.moreButton.setTag(null);
        this.albumText.setTag(null);
        this.carouselContainer.setTag(null);
        this.carousel.setTag(null);
        this.closeButton.setTag(null);
        this.artistText.setTag(null);
        this.visualizerContainer.setTag(null);
        this.overlay.setTag(null);
        this.visualizer.setTag(null);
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
    public void setPlaying(@Nullable Boolean playing) {
        this.playing = playing;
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
            this.coverArt.setOnClickListener(listener);
            this.prevButton.setOnClickListener(listener);
            this.nextButton.setOnClickListener(listener);
            this.playButton.setOnClickListener(listener);
            this.shuffleButton.setOnClickListener(listener);
            this.repeatButton.setOnClickListener(listener);
            this.moreButton.setOnClickListener(listener);
            this.closeButton.setOnClickListener(listener);
        }
        if ((dirtyFlags & 0xAL) != 0) {
            Drawable playDrawable = ViewDataBinding.safeUnbox(this.playing)
                    ? getDrawableFromResource(this.playButton, R.drawable.ic_pause) : getDrawableFromResource(this.playButton, R.drawable.ic_play);
            BindingAdaptersKt.setImageSrc(this.playButton, playDrawable);
        }
        if ((dirtyFlags & 0xCL) != 0) {
            int mode = ViewDataBinding.safeUnbox(this.position);
            BindingAdaptersKt.setImageSrc(this.repeatButton, getDrawableFromResource(this.repeatButton,
                    mode == 1 ? R.drawable.ic_repeat_one : mode == 2 ? R.drawable.ic_repeat_all : R.drawable.ic_repeat_off));
        }
        if ((dirtyFlags & 0x8L) != 0) {
            BindingAdaptersKt.bindFontType(this.titleText, titleText.getResources().getString(R.string.medium));
            BindingAdaptersKt.bindFontType(this.timeText, timeText.getResources().getString(R.string.medium));
            BindingAdaptersKt.bindFontType(this.albumText, albumText.getResources().getString(R.string.medium));
            BindingAdaptersKt.bindFontType(this.artistText, artistText.getResources().getString(R.string.medium));
        }
    }
}
