/*
 * Binds a layout whose root view is the CheckedTextView itself. The constructor finds that one
 * view, clears its tag, marks everything dirty and asks for a rebind; executeBindings later
 * applies the font and clears the flag. No variables are declared, so only invalidateAll can set
 * the flag again.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.view.View;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.evvirex.apps.best.music.playermusic.R;
import com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt;

/**
 * Binds the checkable spinner row. Its only binding is the medium font on a full rebind.
 */
public class CheckedTextBindingImpl extends CheckedTextBinding {
  // 0x1: full rebind
  private long mDirtyFlags = -1L;

  public CheckedTextBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // One binding slot: index 0 is the root view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
  }

  private CheckedTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero observable fields; the view in slot 0 becomes checkedText.
    super(bindingComponent, root, 0, (CheckedTextView) bindings[0]);
    this.checkedText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Flags are read and cleared under the lock, so a rebind requested while the font is being
      // applied sets a fresh flag instead of being lost.
      mDirtyFlags = 0;
    }
    if ((dirtyFlags & 0x1L) != 0) {
      BindingAdaptersKt.bindFontType(this.checkedText, checkedText.getResources().getString(R.string.medium));
    }
  }
}
