/*
 * Abstract base for a list screen's binding: it holds final references to the views already
 * located in the layout, including the binding of an included card layout, plus the bindable click
 * listener. A subclass passes the located views to the protected constructor and implements
 * setClickListener, which stores the listener so that a later binding pass can attach it to the
 * views.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

public abstract class AbstractListBinding extends androidx.databinding.ViewDataBinding {
    // variables
    @Bindable
    protected View.OnClickListener mClickListener;

    @NonNull
    public final View adView;
    @NonNull
    public final com.evvirex.apps.best.music.playermusic.databinding.MaterialCardBinding playBottom;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final RelativeLayout content;
    @NonNull
    public final RelativeLayout toolbar;
    @NonNull
    public final AppCompatImageView addButton;
    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final AppCompatImageView removeButton;

    /**
     * The parameter order differs from the field order, so a subclass must pass views in exactly
     * this order. Two arguments of the same type that are swapped still compile and bind to the
     * wrong fields. The included binding arrives as playingDialog and is stored as playBottom.
     */
    protected AbstractListBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , View adView
        , AppCompatImageView addButton
        , AppCompatImageView removeButton
        , AppCompatTextView titleText
        , com.evvirex.apps.best.music.playermusic.databinding.MaterialCardBinding playingDialog
        , RelativeLayout content
        , RecyclerView recyclerView
        , RelativeLayout toolbar
        ) {
        super(bindingComponent, root, localFieldCount);
        this.adView = adView;
        this.addButton = addButton;
        this.removeButton = removeButton;
        this.titleText = titleText;
        this.playBottom = playingDialog;
        // Registers the included binding as a child of this one, so that a rebind it requests is
        // forwarded here. This call reads the field, so it must come after playBottom is assigned.
        setContainedBinding(this.playBottom);
        this.content = content;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }
    /**
     * ListBinding's version stores the listener, sets dirty flag 0x2 and requests a rebind. The
     * buttons receive the listener only when the next binding pass runs.
     */
    public abstract void setClickListener(@Nullable android.view.View.OnClickListener ClickListener);

}
