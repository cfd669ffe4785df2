/*
 * Declares the view references and bindable variables for a screen with a floating action button,
 * a searchable list and an embedded toolbar binding. A concrete subclass passes every view into
 * the protected constructor, which stores them in final fields and attaches the toolbar binding as
 * a contained binding. The three bindable variables are written through abstract setters that
 * subclasses supply. They are read back through plain getters that return whatever was last
 * stored, so null is a possible result.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.view.View;
import android.widget.FrameLayout;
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class FabListBinding extends ViewDataBinding {
  @NonNull
  public final View overlay;

  @NonNull
  public final FrameLayout progressFrame;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final AppCompatImageView menuButton;

  @NonNull
  public final FrameLayout listFrame;

  @NonNull
  public final AppCompatImageView searchButton;

  @NonNull
  public final View divider;

  /**
   * A binding of an included layout rather than a plain view; the constructor registers it as
   * contained.
   */
  @NonNull
  public final MaterialCardBinding toolbarBinding;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatEditText searchEditText;

  @NonNull
  public final AppCompatImageView clearButton;

  @NonNull
  public final AppCompatTextView doneText;

  @NonNull
  public final RelativeLayout rootLayout;

  /**
   * Stored only through a subclass's setShowFab; getShowFab returns it unchanged, so callers must
   * handle null.
   */
  @Bindable
  protected Boolean showFab;

  @Bindable
  protected Boolean showOptions;

  @Bindable
  protected View.OnClickListener clickListener;

  protected FabListBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, View overlay, FrameLayout progressFrame, FloatingActionButton fab,
      AppCompatImageView menuButton, FrameLayout listFrame, AppCompatImageView searchButton,
      View divider, MaterialCardBinding toolbarBinding, RecyclerView listView,
      AppCompatImageView closeButton, AppCompatTextView titleText,
      AppCompatEditText searchEditText, AppCompatImageView clearButton,
      AppCompatTextView doneText, RelativeLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.overlay = overlay;
    this.progressFrame = progressFrame;
    this.fab = fab;
    this.menuButton = menuButton;
    this.listFrame = listFrame;
    this.searchButton = searchButton;
    this.divider = divider;
    this.toolbarBinding = toolbarBinding;
    // Marks the toolbar binding as contained by this one, so the data binding library runs its
    // pending bindings together with this binding's.
    setContainedBinding(this.toolbarBinding);
    this.listView = listView;
    this.closeButton = closeButton;
    this.titleText = titleText;
    this.searchEditText = searchEditText;
    this.clearButton = clearButton;
    this.doneText = doneText;
    this.rootLayout = rootLayout;
  }

  /**
   * Subclasses decide how the value is stored and applied to the views; getShowFab reads the
   * protected field.
   */
  public abstract void setShowFab(@Nullable Boolean showFab);

  public abstract void setShowOptions(@Nullable Boolean showOptions);

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return clickListener;
  }

  @Nullable
  public Boolean getShowFab() {
    return showFab;
  }

  @Nullable
  public Boolean getShowOptions() {
    return showOptions;
  }
}
