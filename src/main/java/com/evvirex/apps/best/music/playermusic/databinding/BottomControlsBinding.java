/*
 * Declares the views and bindable state of a bottom bar that has recorder, player and trim
 * containers inside a frame. The setters stay abstract so that BottomControlsBindingImpl can store
 * each value and schedule a rebind. Callers hold a reference typed as this class and reach the
 * containers through its public final fields.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class BottomControlsBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout bottomView;

  @NonNull
  public final FrameLayout containerFrame;

  @NonNull
  public final LinearLayout recorderContainer;

  @NonNull
  public final LinearLayout playerContainer;

  @NonNull
  public final LinearLayout trimContainer;

  /**
   * This Boolean can be null. The getter returns null as stored, while BottomControlsBindingImpl
   * treats null as false when it picks an icon.
   */
  @Bindable
  protected Boolean recorderActive;

  @Bindable
  protected View.OnClickListener clickListener;

  @Bindable
  protected Boolean trimActive;

  @Bindable
  protected Boolean playerActive;

  /**
   * Stores views that a subclass has already located. The argument order must match the subclass's
   * super call, because adjacent LinearLayout parameters share a type and a swap would still
   * compile.
   */
  protected BottomControlsBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      LinearLayout bottomView, FrameLayout containerFrame, LinearLayout recorderContainer,
      LinearLayout playerContainer, LinearLayout trimContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomView = bottomView;
    this.containerFrame = containerFrame;
    this.recorderContainer = recorderContainer;
    this.playerContainer = playerContainer;
    this.trimContainer = trimContainer;
  }

  public abstract void setRecorderActive(@Nullable Boolean recorderActive);

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  public abstract void setTrimActive(@Nullable Boolean trimActive);

  public abstract void setPlayerActive(@Nullable Boolean playerActive);

  /**
   * Only the three flags have getters here; the click listener can be set but not read back.
   */
  @Nullable
  public Boolean getPlayerActive() {
    return playerActive;
  }

  @Nullable
  public Boolean getRecorderActive() {
    return recorderActive;
  }

  @Nullable
  public Boolean getTrimActive() {
    return trimActive;
  }
}
