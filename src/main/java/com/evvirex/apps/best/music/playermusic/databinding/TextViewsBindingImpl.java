package com.evvirex.apps.best.music.playermusic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binds the alert dialog layout, which has the views of the genre menu in the same slots: a
 * ScrollView root holding the title, message and two button texts.
 */
public class TextViewsBindingImpl extends ScrollFourTextBinding {
  public TextViewsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
  }
}
