/*
 * Holds the six views of the cassette layout for a generated subclass. The subclass passes them in
 * constructor order: title, author, left and right circles, then left and right rotators. The
 * fields are final and public so callers reach the views directly, and this class declares no
 * bindable variable and adds no behaviour beyond storing the references.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evvirex.apps.best.music.playermusic.ui.custom.ReelCircleView;

/**
 * Base for the cassette layout: two reels, each a circle under a rotator, and the track's title and
 * author on the label.
 */
public abstract class ReelCassetteBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView trackTitle;

  @NonNull
  public final AppCompatTextView trackAuthor;

  @NonNull
  public final ReelCircleView leftReelCircle;

  @NonNull
  public final ReelCircleView rightReelCircle;

  @NonNull
  public final AppCompatImageView leftReelRotator;

  @NonNull
  public final AppCompatImageView rightReelRotator;

  protected ReelCassetteBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView trackTitle, AppCompatTextView trackAuthor, ReelCircleView leftReelCircle,
      ReelCircleView rightReelCircle, AppCompatImageView leftReelRotator, AppCompatImageView rightReelRotator) {
    // _localFieldCount is handed to ViewDataBinding unchanged.
    super(_bindingComponent, _root, _localFieldCount);
    this.trackTitle = trackTitle;
    this.trackAuthor = trackAuthor;
    this.leftReelCircle = leftReelCircle;
    this.rightReelCircle = rightReelCircle;
    this.leftReelRotator = leftReelRotator;
    this.rightReelRotator = rightReelRotator;
  }
}
