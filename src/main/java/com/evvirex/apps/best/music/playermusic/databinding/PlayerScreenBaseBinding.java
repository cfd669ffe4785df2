/*
 * Declares the view fields and bindable state shared by player-screen bindings, and leaves
 * subclasses to implement the setters that turn expanded, compact and the click listener into view
 * changes. The constructor takes each view already resolved by the subclass and links the included
 * playing-dialog binding as a child.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class PlayerScreenBaseBinding extends ViewDataBinding {
  @NonNull
  public final View adView;

  @NonNull
  public final FrameLayout shuffleButton;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final FrameLayout nextButton;

  @NonNull
  public final RecyclerView playlistView;

  @NonNull
  public final AppCompatImageView artIcon;

  @NonNull
  public final View divider;

  /**
   * This is the binding of an included layout, not a plain view; its own views and bindings are
   * reached through it.
   */
  @NonNull
  public final MaterialCardBinding playingDialog;

  @NonNull
  public final AppCompatImageView favoriteIcon;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final RelativeLayout toolbarLayout;

  /**
   * The bindable inputs are written by subclass setters and read by the getters below. Each may be
   * null, since the setters take nullable values.
   */
  @Bindable
  protected Boolean expanded;

  @Bindable
  protected Boolean compact;

  @Bindable
  protected View.OnClickListener clickListener;

  protected PlayerScreenBaseBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      View adView, FrameLayout shuffleButton, AppCompatTextView titleText,
      FrameLayout nextButton, RecyclerView playlistView, AppCompatImageView artIcon,
      View divider, MaterialCardBinding playingDialog, AppCompatImageView favoriteIcon,
      AppCompatTextView subtitleText, RelativeLayout toolbarLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adView = adView;
    this.shuffleButton = shuffleButton;
    this.titleText = titleText;
    this.nextButton = nextButton;
    this.playlistView = playlistView;
    this.artIcon = artIcon;
    this.divider = divider;
    this.playingDialog = playingDialog;
    // Links the child to this binding so rebind requests from the included layout are routed
    // through this one; it reads this.playingDialog, so it has to come after the assignment above.
    setContainedBinding(this.playingDialog);
    this.favoriteIcon = favoriteIcon;
    this.subtitleText = subtitleText;
    this.toolbarLayout = toolbarLayout;
  }

  /**
   * In PlayerScreenBinding these store the value, set a dirty bit and request a rebind; the
   * getters here only return the stored field.
   */
  public abstract void setExpanded(@Nullable Boolean expanded);

  public abstract void setCompact(@Nullable Boolean compact);

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return clickListener;
  }

  @Nullable
  public Boolean getExpanded() {
    return expanded;
  }

  /**
   * Returns the stored Boolean as is, possibly null, whereas executeBindings treats null as false.
   */
  @Nullable
  public Boolean isCompact() {
    return compact;
  }
}
