/*
 * Abstract base for the player screen's binding: it keeps final references to fourteen located
 * views, including the custom PitchView, and three bindable values: recording, playing and the
 * click listener. A concrete subclass supplies the views through the protected constructor and
 * implements the three setters. The setters write into the protected fields that the getters here
 * read back, and the subclass's binding pass then maps those values onto the views.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;

import com.evvirex.apps.best.music.playermusic.ui.custom.PitchView;

public abstract class AbstractPlayerBinding extends androidx.databinding.ViewDataBinding {
    // variables
    @Bindable
    protected java.lang.Boolean mRecording;
    @Bindable
    protected java.lang.Boolean mPlaying;
    @Bindable
    protected android.view.View.OnClickListener mClickListener;

    @NonNull
    public final View adView;
    @NonNull
    public final FrameLayout stopContainer;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView playlistIcon;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView recordIcon;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView listLabel;
    @NonNull
    public final FrameLayout outlineContainer;
    @NonNull
    public final FrameLayout playlistContainer;
    @NonNull
    public final AppCompatTextView stopLabel;
    @NonNull
    public final PitchView pitchView;
    @NonNull
    public final AppCompatImageView stopIcon;
    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView pauseIcon;
    @NonNull
    public final RelativeLayout toolbar;
    @NonNull
    public final FrameLayout pitchContainer;

    /**
     * The arguments come in a different order from the field declarations. A subclass must follow
     * this parameter list exactly: several arguments share a type (four FrameLayouts, three text
     * views, four image views), and swapping any two of them compiles but wires the wrong view.
     */
    protected AbstractPlayerBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , View adView
        , AppCompatTextView titleText
        , FrameLayout playlistContainer
        , AppCompatImageView playlistIcon
        , FrameLayout stopContainer
        , PitchView pitchView
        , AppCompatImageView pauseIcon
        , FrameLayout pitchContainer
        , AppCompatTextView listLabel
        , AppCompatImageView stopIcon
        , AppCompatImageView recordIcon
        , FrameLayout outlineContainer
        , AppCompatTextView stopLabel
        , RelativeLayout toolbar
        ) {
        super(bindingComponent, root, localFieldCount);
        this.adView = adView;
        this.titleText = titleText;
        this.playlistContainer = playlistContainer;
        this.playlistIcon = playlistIcon;
        this.stopContainer = stopContainer;
        this.pitchView = pitchView;
        this.pauseIcon = pauseIcon;
        this.pitchContainer = pitchContainer;
        this.listLabel = listLabel;
        this.stopIcon = stopIcon;
        this.recordIcon = recordIcon;
        this.outlineContainer = outlineContainer;
        this.stopLabel = stopLabel;
        this.toolbar = toolbar;
    }
    /**
     * PlayerBinding's implementations store the value in the matching field below, mark it dirty
     * and request a rebind. The getters therefore reflect a new value at once, before the views
     * change.
     */
    public abstract void setClickListener(@Nullable android.view.View.OnClickListener ClickListener);
    public abstract void setRecording(@Nullable java.lang.Boolean Recording);
    public abstract void setPlaying(@Nullable java.lang.Boolean Playing);

    /**
     * Returns the last stored value, not what is on screen, and may return null.
     */
    @Nullable
    public java.lang.Boolean getRecording() {
        return mRecording;
    }

    @Nullable
    public java.lang.Boolean getPlaying() {
        return mPlaying;
    }

    @Nullable
    public android.view.View.OnClickListener getClickListener() {
        return mClickListener;
    }
}
