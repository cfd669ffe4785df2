package com.evvirex.apps.best.music.playermusic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binds the artist sort options, which have the views of the playlist sort options in the same
 * slots: a title, three radio buttons in a group, a label and a checkbox.
 */
public class RadioSortBindingImpl extends RadioSortContentBinding {
  public RadioSortBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
  }
}
