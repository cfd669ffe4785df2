/*
 * Keeps references to eight LinearLayout cells found by a generated subclass, which passes them to
 * the constructor in cellOne to cellEight order. The shared listener lives in a @Bindable
 * protected field with no getter here, so only subclasses read it. Storing and applying it is left
 * to the subclass's setClickListener.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Base for a sheet of eight option cells that share one click listener.
 */
public abstract class NineItemBaseBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout cellOne;

  @NonNull
  public final LinearLayout cellTwo;

  @NonNull
  public final LinearLayout cellThree;

  @NonNull
  public final LinearLayout cellFour;

  @NonNull
  public final LinearLayout cellFive;

  @NonNull
  public final LinearLayout cellSix;

  @NonNull
  public final LinearLayout cellSeven;

  @NonNull
  public final LinearLayout cellEight;

  @Bindable
  protected View.OnClickListener clickListener;

  protected NineItemBaseBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      LinearLayout cellOne, LinearLayout cellTwo, LinearLayout cellThree, LinearLayout cellFour,
      LinearLayout cellFive, LinearLayout cellSix, LinearLayout cellSeven, LinearLayout cellEight) {
    // _localFieldCount is handed to ViewDataBinding unchanged.
    super(_bindingComponent, _root, _localFieldCount);
    this.cellOne = cellOne;
    this.cellTwo = cellTwo;
    this.cellThree = cellThree;
    this.cellFour = cellFour;
    this.cellFive = cellFive;
    this.cellSix = cellSix;
    this.cellSeven = cellSeven;
    this.cellEight = cellEight;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
