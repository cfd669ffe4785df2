/*
 * Concrete SingleTextBinding2 for a layout whose root is the single text view. The layout has no
 * variables and no observed fields, so the only binding work is applying the medium font. That
 * work is flagged by bit 0x1, which invalidateAll sets in the constructor and executeBindings
 * takes and clears under a lock.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class SingleMediumTextBinding extends SingleTextBinding2 {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  // status bit flags
  private long dirtyFlags = -1;
  /**
   * mapBindings fills a one-slot array, and slot 0 is the root view itself, used as messageText.
   */
  public SingleMediumTextBinding(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }
  private SingleMediumTextBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.appcompat.widget.AppCompatTextView) bindings[0]
        );
    this.messageText.setTag(null);
    setRootTag(root);
    // Sets bit 0x1 and requests a rebind, so the font is applied on the first pass.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns true for every id without storing anything, because this binding declares no
   * variables.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    return true;
  }

  /**
   * No local fields are observed, since the count passed up is 0, so field changes never trigger a
   * rebind.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    // Bit 0x1 is set only by invalidateAll, so the font is reapplied only after a full
    // invalidation.
    if ((dirtyFlags & 0x1L) != 0) {

        com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.messageText, this.messageText.getResources().getString(com.evvirex.apps.best.music.playermusic.R.string.medium));
    }
  }
  // dirty flag
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
