/*
 * Abstract data-binding base for a header layout. It holds final references to an icon, a
 * container and five text views, plus one bindable click listener. The constructor only forwards
 * the binding component, the root view and the local field count to ViewDataBinding, then stores
 * the views it is given. Subclasses implement setClickListener to store the listener and schedule
 * a rebind.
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
import androidx.databinding.ViewDataBinding;

public abstract class BaseHeaderBinding extends ViewDataBinding {
    /**
     * Protected so a subclass setter can write it directly. getClickListener returns whatever was
     * stored last, and null before any set.
     */
    @Bindable
    protected View.OnClickListener clickListener;
    @NonNull
    public final AppCompatTextView caption;
    @NonNull
    public final RelativeLayout container;
    @NonNull
    public final AppCompatImageView icon;
    @NonNull
    public final AppCompatTextView label;
    @NonNull
    public final AppCompatTextView subtitle;
    @NonNull
    public final AppCompatTextView title;
    @NonNull
    public final AppCompatTextView value;

    protected BaseHeaderBinding(DataBindingComponent dataBindingComponent, View view, int i, AppCompatImageView icon, AppCompatTextView title, RelativeLayout container, AppCompatTextView subtitle, AppCompatTextView value, AppCompatTextView label, AppCompatTextView caption) {
        super(dataBindingComponent, view, i);
        this.icon = icon;
        this.title = title;
        this.container = container;
        this.subtitle = subtitle;
        this.value = value;
        this.label = label;
        this.caption = caption;
    }

    /**
     * Implementations store the value in clickListener and request a rebind, so the views pick it
     * up in their next executeBindings pass.
     */
    public abstract void setClickListener(@Nullable View.OnClickListener onClickListener);

    @Nullable
    public View.OnClickListener getClickListener() {
        return clickListener;
    }
}
