/*
 * Holds three LinearLayouts that share one bindable click listener. A subclass passes the layouts
 * to the constructor and implements setClickListener, as LinearLayoutTextBinding does;
 * getClickListener returns the stored field, null until a setter runs.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class ThreeLayoutClickBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout firstLayout;

  @NonNull
  public final LinearLayout secondLayout;

  @NonNull
  public final LinearLayout thirdLayout;

  /**
   * Null is allowed; in LinearLayoutTextBinding a null value clears the listener on all three
   * layouts on the next pass.
   */
  @Bindable
  protected View.OnClickListener mClickListener;

  protected ThreeLayoutClickBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      LinearLayout firstLayout, LinearLayout secondLayout, LinearLayout thirdLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
    this.thirdLayout = thirdLayout;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }
}
