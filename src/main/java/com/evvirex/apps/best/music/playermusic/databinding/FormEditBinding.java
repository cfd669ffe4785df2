/*
 * Defines the abstract binding for an edit form. It holds eleven view references, including four
 * TextInputEditText fields, back and clear image buttons, a save text, a title label and a cover
 * image, plus one bindable click listener. The subclass constructor resolves the views and passes
 * them in, where each is stored once in a final field. Subclasses also implement setClickListener,
 * which must store the listener in clickListener and schedule a rebind. getClickListener then
 * reads that same field.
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

import com.google.android.material.textfield.TextInputEditText;

public abstract class FormEditBinding extends ViewDataBinding {
  /**
   * The subclass passes views already resolved from the inflated layout, and each is stored
   * exactly as passed. _localFieldCount is forwarded to ViewDataBinding, which sizes its table of
   * observed fields.
   */
  protected FormEditBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout toolbarLayout, AppCompatImageView backButton,
      AppCompatImageView clearButton, TextInputEditText titleInput, TextInputEditText artistInput,
      TextInputEditText albumInput, TextInputEditText genreInput, AppCompatTextView saveText,
      RelativeLayout coverLayout, AppCompatTextView titleLabel, AppCompatImageView coverImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbarLayout = toolbarLayout;
    this.backButton = backButton;
    this.clearButton = clearButton;
    this.titleInput = titleInput;
    this.artistInput = artistInput;
    this.albumInput = albumInput;
    this.genreInput = genreInput;
    this.saveText = saveText;
    this.coverLayout = coverLayout;
    this.titleLabel = titleLabel;
    this.coverImage = coverImage;
  }

  /**
   * Implementations write the listener into clickListener and mark the binding dirty, so that the
   * next executeBindings pass attaches it to the clickable views. Passing null detaches it.
   */
  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @NonNull
  public final RelativeLayout toolbarLayout;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final AppCompatImageView clearButton;

  @NonNull
  public final TextInputEditText titleInput;

  @NonNull
  public final TextInputEditText artistInput;

  @NonNull
  public final TextInputEditText albumInput;

  @NonNull
  public final TextInputEditText genreInput;

  @NonNull
  public final AppCompatTextView saveText;

  @NonNull
  public final RelativeLayout coverLayout;

  @NonNull
  public final AppCompatTextView titleLabel;

  @NonNull
  public final AppCompatImageView coverImage;

  @Bindable
  protected View.OnClickListener clickListener;

  /**
   * Returns whatever the subclass setter last stored, or null before any call.
   */
  @Nullable
  public View.OnClickListener getClickListener() {
    return clickListener;
  }
}
