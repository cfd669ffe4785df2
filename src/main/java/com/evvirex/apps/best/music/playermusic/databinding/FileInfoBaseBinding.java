/*
 * Declares the views of a layout with icons, name, size, type and extension text, a progress bar,
 * an ad frame and several containers, all as public final fields. It also declares a bindable
 * expanded flag and a click listener. A concrete subclass finds the views, passes them to the
 * protected constructor in parameter order and implements the two setters. The getters return
 * whatever those setters stored.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

abstract public class FileInfoBaseBinding extends ViewDataBinding {
    /**
     * Every view field is final and non-null, and the constructor assigns each one exactly once.
     */
    @NonNull
    public final View adView;
    @NonNull
    public final FrameLayout adFrame;
    @NonNull
    public final RelativeLayout trimContainer;
    @NonNull
    public final AppCompatImageView fileIcon;
    @NonNull
    public final FrameLayout flData;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final AppCompatTextView infoText;
    @NonNull
    public final RelativeLayout bottomBar;
    @NonNull
    public final RelativeLayout waveContainer;
    @NonNull
    public final RelativeLayout contentLayout;
    @NonNull
    public final RelativeLayout actionRow;
    @NonNull
    public final AppCompatImageView actionIcon;
    @NonNull
    public final AppCompatImageView cutIcon;
    @NonNull
    public final AppCompatTextView nameText;
    @NonNull
    public final RelativeLayout innerLayout;
    @NonNull
    public final AppCompatTextView sizeText;
    @NonNull
    public final AppCompatImageView trimIcon;
    @NonNull
    public final AppCompatTextView typeText;
    @NonNull
    public final AppCompatTextView extText;
    /**
     * Boxed Boolean, so it can be null as well as true or false; FileInfoBinding assigns it in
     * setExpanded.
     */
    @Bindable
    protected Boolean expanded;
    @Bindable
    protected View.OnClickListener clickListener;

    /**
     * Arguments map to fields strictly by position, from adView through extText, so a subclass
     * must pass each view in exactly this order.
     */
    protected FileInfoBaseBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
            , View adView, FrameLayout adFrame, RelativeLayout trimContainer, AppCompatImageView fileIcon, FrameLayout flData
            , ProgressBar progressBar, AppCompatTextView infoText, RelativeLayout bottomBar, RelativeLayout waveContainer
            , RelativeLayout contentLayout, RelativeLayout actionRow, AppCompatImageView actionIcon
            , AppCompatImageView cutIcon, AppCompatTextView nameText, RelativeLayout innerLayout
            , AppCompatTextView sizeText, AppCompatImageView trimIcon, AppCompatTextView typeText
            , AppCompatTextView extText) {
        // Hands the binding component, root view and observed local field count to the base
        // binding before the view fields are stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.adView = adView;
        this.adFrame = adFrame;
        this.trimContainer = trimContainer;
        this.fileIcon = fileIcon;
        this.flData = flData;
        this.progressBar = progressBar;
        this.infoText = infoText;
        this.bottomBar = bottomBar;
        this.waveContainer = waveContainer;
        this.contentLayout = contentLayout;
        this.actionRow = actionRow;
        this.actionIcon = actionIcon;
        this.cutIcon = cutIcon;
        this.nameText = nameText;
        this.innerLayout = innerLayout;
        this.sizeText = sizeText;
        this.trimIcon = trimIcon;
        this.typeText = typeText;
        this.extText = extText;
    }

    /**
     * FileInfoBinding stores the value, marks it dirty and requests a rebind; null is accepted.
     */
    abstract public void setExpanded(@Nullable java.lang.Boolean expanded);

    abstract public void setClickListener(@Nullable android.view.View.OnClickListener clickListener);

    /**
     * Returns the stored listener, or null before any has been set.
     */
    @Nullable
    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    /**
     * Returns the stored flag unchanged, so it is null until a value has been set.
     */
    @Nullable
    public Boolean getExpanded() {
        return expanded;
    }
}
