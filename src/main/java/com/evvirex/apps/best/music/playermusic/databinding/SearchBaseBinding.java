/*
 * Abstract base for a search layout holding eleven views, among them an overlay, header, search
 * icon, input text, clear and close icons, hint and empty texts, a separator, a RecyclerView and a
 * container. It also declares three bindable values, a click listener and expanded and visible
 * flags, whose setters subclasses must implement. The constructor only stores the views passed by
 * position and adds no behavior.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class SearchBaseBinding extends ViewDataBinding {

    @Bindable
    protected View.OnClickListener clickListener;

    /**
     * expanded and visible are Boolean objects, so null is a possible value distinct from false
     * and subclasses must handle it.
     */
    @Bindable
    protected Boolean expanded;

    @Bindable
    protected Boolean visible;

    @NonNull
    public final View overlayView;

    @NonNull
    public final AppCompatImageView closeView;

    @NonNull
    public final AppCompatTextView headerView;

    @NonNull
    public final AppCompatImageView searchIconView;

    @NonNull
    public final View separatorView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final AppCompatImageView clearView;

    @NonNull
    public final AppCompatTextView emptyView;

    @NonNull
    public final AppCompatEditText searchedText;

    @NonNull
    public final AppCompatTextView hintView;

    @NonNull
    public final RelativeLayout containerLayout;

    /**
     * Views are matched by position, so a subclass must pass them in exactly this order; the
     * inputView argument is stored in the field named searchedText.
     */
    protected SearchBaseBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , View overlayView
        , AppCompatImageView closeView
        , AppCompatTextView headerView
        , AppCompatImageView searchIconView
        , View separatorView
        , RecyclerView recyclerView
        , AppCompatImageView clearView
        , AppCompatTextView emptyView
        , AppCompatEditText inputView
        , AppCompatTextView hintView
        , RelativeLayout containerLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.overlayView = overlayView;
        this.closeView = closeView;
        this.headerView = headerView;
        this.searchIconView = searchIconView;
        this.separatorView = separatorView;
        this.recyclerView = recyclerView;
        this.clearView = clearView;
        this.emptyView = emptyView;
        this.searchedText = inputView;
        this.hintView = hintView;
        this.containerLayout = containerLayout;
    }
    /**
     * No getters are declared here; reading these values depends on the subclass.
     */
    public abstract void setClickListener(@Nullable android.view.View.OnClickListener clickListener);

    public abstract void setExpanded(@Nullable java.lang.Boolean expanded);

    public abstract void setVisible(@Nullable java.lang.Boolean visible);

}
