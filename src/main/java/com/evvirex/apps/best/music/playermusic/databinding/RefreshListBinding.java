/*
 * Abstract data-binding base for a layout with a swipe-to-refresh list, an empty-state icon, a
 * floating button and an overlay. It embeds a nested MaterialCardBinding. It declares bindable
 * click listener, empty and loading values, set through abstract setters that subclasses
 * implement. getEmpty and getLoading return the stored Booleans, which are null until set.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class RefreshListBinding extends ViewDataBinding {
    @Bindable
    protected View.OnClickListener mClickListener;
    @Bindable
    protected Boolean mEmpty;
    @NonNull
    public final AppCompatImageView emptyIcon;
    @NonNull
    public final FrameLayout container;
    /**
     * A nested binding for an included layout, not a plain view.
     */
    @NonNull
    public final MaterialCardBinding content;
    @NonNull
    public final AppCompatImageView fab;
    @NonNull
    public final RecyclerView list;
    @Bindable
    protected Boolean mLoading;
    @NonNull
    public final View overlay;
    @NonNull
    public final RelativeLayout root;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    protected RefreshListBinding(DataBindingComponent dataBindingComponent, View view, int i, View overlay, FrameLayout container, MaterialCardBinding content, RecyclerView list, AppCompatImageView emptyIcon, AppCompatImageView fab, SwipeRefreshLayout refreshLayout, RelativeLayout root) {
        super(dataBindingComponent, view, i);
        this.overlay = overlay;
        this.container = container;
        this.content = content;
        // Registers content as a child of this binding, so its pending bindings are driven along
        // with this binding's own.
        setContainedBinding(this.content);
        this.list = list;
        this.emptyIcon = emptyIcon;
        this.fab = fab;
        this.refreshLayout = refreshLayout;
        this.root = root;
    }

    public abstract void setClickListener(@Nullable View.OnClickListener onClickListener);

    /**
     * Nullable. Implementations store the value in mEmpty, which getEmpty returns.
     */
    public abstract void setEmpty(@Nullable Boolean bool);

    /**
     * Nullable. Implementations store the value in mLoading, which getLoading returns.
     */
    public abstract void setLoading(@Nullable Boolean bool);

    @Nullable
    public Boolean getEmpty() {
        return mEmpty;
    }

    @Nullable
    public Boolean getLoading() {
        return mLoading;
    }
}
