/*
 * Declares the views of a folder list screen, including an included playing_dialog layout held as
 * a MaterialCardBinding, and three bindable variables. FolderListBindingImpl implements the
 * abstract setters. The constructor stores views that the subclass has already found and links the
 * included binding to this one.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.evvirex.apps.best.music.playermusic.ui.custom.ImageViewFade;

public abstract class FolderListBinding extends ViewDataBinding {
  @NonNull
  public final ImageViewFade coverImage;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final FrameLayout headerFrame;

  @NonNull
  public final AppCompatImageView folderIcon;

  @NonNull
  public final AppCompatImageView moreIcon;

  @NonNull
  public final AppCompatTextView folderName;

  @NonNull
  public final AppCompatImageView checkIcon;

  @NonNull
  public final AppCompatImageView menuIcon;

  /**
   * FolderListBindingImpl shows this as the text of emptyText. None of the three variables has a
   * getter.
   */
  @Bindable
  protected String title;

  @Bindable
  protected View.OnClickListener clickListener;

  /**
   * FolderListBindingImpl treats a null value as false when it decides the card's visibility and
   * the list's margin.
   */
  @Bindable
  protected Boolean selected;

  /**
   * Binding of the included card layout; its root view is shown or hidden according to the
   * selected flag.
   */
  @NonNull
  public final MaterialCardBinding playingDialog;

  @NonNull
  public final RelativeLayout listContainer;

  @NonNull
  public final RecyclerView trackList;

  @NonNull
  public final AppCompatTextView emptyText;

  @NonNull
  public final AppCompatTextView countText;

  /**
   * The argument order must match the super call in FolderListBindingImpl, which casts each slot
   * of its bindings array to these types.
   */
  protected FolderListBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageViewFade coverImage, LinearLayout contentLayout,
      FrameLayout headerFrame, AppCompatImageView folderIcon, AppCompatImageView moreIcon,
      AppCompatTextView folderName, AppCompatImageView checkIcon, AppCompatImageView menuIcon,
      MaterialCardBinding playingDialog, RelativeLayout listContainer, RecyclerView trackList,
      AppCompatTextView emptyText, AppCompatTextView countText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coverImage = coverImage;
    this.contentLayout = contentLayout;
    this.headerFrame = headerFrame;
    this.folderIcon = folderIcon;
    this.moreIcon = moreIcon;
    this.folderName = folderName;
    this.checkIcon = checkIcon;
    this.menuIcon = menuIcon;
    this.playingDialog = playingDialog;
    // Makes this binding the container of playingDialog, so the included binding's rebind requests
    // are routed through this one.
    setContainedBinding(this.playingDialog);
    this.listContainer = listContainer;
    this.trackList = trackList;
    this.emptyText = emptyText;
    this.countText = countText;
  }

  public abstract void setTitle(@Nullable String title);

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  public abstract void setSelected(@Nullable Boolean selected);

}
