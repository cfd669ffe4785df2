/*
 * Holds direct references to the views of an editing screen, such as a waveform view, two marker
 * views, start and end time fields and toolbar buttons, plus two bindable variables: an expanded
 * flag and a click listener. A concrete subclass passes the view instances to the protected
 * constructor and implements the two abstract setters. Callers then read views from the public
 * final fields instead of looking them up by id.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evvirex.apps.best.music.playermusic.ui.custom.MarkerView;
import com.evvirex.apps.best.music.playermusic.ui.custom.WaveformView;

abstract public class AudioEditorBinding extends ViewDataBinding {
    /**
     * Each view field is final and marked non-null, so the subclass must pass a real view for
     * every constructor slot.
     */
    @NonNull
    public final ConstraintLayout bodyLayout;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final AppCompatImageView playButton;
    @NonNull
    public final MarkerView startMarker;
    @NonNull
    public final AppCompatTextView startTimeText;
    @NonNull
    public final AppCompatEditText endTime;
    @NonNull
    public final AppCompatImageView zoomInButton;
    @NonNull
    public final AppCompatImageView zoomOutButton;
    @NonNull
    public final AppCompatImageView fadeButton;
    @NonNull
    public final AppCompatImageView saveButton;
    @NonNull
    public final RelativeLayout toolbarLayout;
    @NonNull
    public final AppCompatTextView endTimeText;
    @NonNull
    public final AppCompatImageView backButton;
    @NonNull
    public final MarkerView endMarker;
    @NonNull
    public final AppCompatTextView durationText;
    @NonNull
    public final AppCompatEditText startTime;
    @NonNull
    public final NestedScrollView scrollContainer;
    @NonNull
    public final AppCompatTextView songTitle;
    @NonNull
    public final RelativeLayout infoLayout;
    @NonNull
    public final WaveformView waveform;
    /**
     * Bindable variable held as a boxed Boolean, so it can be null as well as true or false; only
     * a subclass can assign it.
     */
    @Bindable
    protected Boolean expanded;
    @Bindable
    protected View.OnClickListener clickListener;

    /**
     * Arguments are matched to fields by position. Several parameter names differ from the field
     * they fill, as the assignments below show, so a caller must follow the parameter order and
     * not the names.
     */
    protected AudioEditorBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
            , ConstraintLayout root, ConstraintLayout contentLayout, AppCompatImageView playButton
            , MarkerView startMarker, AppCompatTextView startTimeText, AppCompatEditText titleInput
            , AppCompatImageView zoomInButton, AppCompatImageView zoomOutButton, AppCompatImageView fadeButton
            , AppCompatImageView saveButton, RelativeLayout toolbarLayout, AppCompatTextView endTimeText
            , AppCompatImageView backButton, MarkerView endMarker, AppCompatTextView durationText
            , AppCompatEditText artistInput, NestedScrollView scrollContainer, AppCompatTextView fileNameText
            , RelativeLayout infoLayout, WaveformView waveform) {
        // The base binding receives the binding component, the root view and the count of observed
        // local fields before any view field is set.
        super(_bindingComponent, _root, _localFieldCount);
        this.bodyLayout = root;
        this.contentLayout = contentLayout;
        this.playButton = playButton;
        this.startMarker = startMarker;
        this.startTimeText = startTimeText;
        // The titleInput argument is stored as endTime.
        this.endTime = titleInput;
        this.zoomInButton = zoomInButton;
        this.zoomOutButton = zoomOutButton;
        this.fadeButton = fadeButton;
        this.saveButton = saveButton;
        this.toolbarLayout = toolbarLayout;
        this.endTimeText = endTimeText;
        this.backButton = backButton;
        this.endMarker = endMarker;
        this.durationText = durationText;
        // The artistInput argument is stored as startTime, and just below, fileNameText is stored
        // as songTitle.
        this.startTime = artistInput;
        this.scrollContainer = scrollContainer;
        this.songTitle = fileNameText;
        this.infoLayout = infoLayout;
        this.waveform = waveform;
    }

    /**
     * Implemented by a subclass; null is accepted as well as true or false.
     */
    abstract public void setExpanded(@Nullable java.lang.Boolean expanded);

    abstract public void setClickListener(@Nullable android.view.View.OnClickListener clickListener);

    /**
     * Returns the listener last stored in the protected field, or null if none has been set.
     */
    @Nullable
    public View.OnClickListener getClickListener() {
        return clickListener;
    }
}
