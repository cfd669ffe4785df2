/*
 * Finds the cassette views once in the constructor, clears the binding tags of the tagged ones and
 * schedules a full rebind. executeBindings then applies the font to title and author and clears
 * the flag, so later frames do nothing until invalidateAll runs again. The reels are reached only
 * through their ids and get no binding work here.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;

import com.evvirex.apps.best.music.playermusic.R;
import com.evvirex.apps.best.music.playermusic.ui.custom.ReelCircleView;
import com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt;

/**
 * Binds the cassette layout. Its only binding is the medium font of the label texts on a full
 * rebind.
 */
public class ReelCassetteBindingImpl extends ReelCassetteBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Views with ids but no expressions are found by id into slots 3 to 6, after the tagged root,
    // title and author in slots 0 to 2.
    sViewsWithIds.put(R.id.cassetteLeftReelCircle, 3);
    sViewsWithIds.put(R.id.cassetteRightReelCircle, 4);
    sViewsWithIds.put(R.id.cassetteLeftReelRotator, 5);
    sViewsWithIds.put(R.id.cassetteRightReelRotator, 6);
  }

  @NonNull
  private final RelativeLayout mboundView0;

  // 0x1: full rebind
  private long mDirtyFlags = -1L;

  public ReelCassetteBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Seven slots in all: three tagged views plus four found by id.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  private ReelCassetteBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (AppCompatTextView) bindings[1], (AppCompatTextView) bindings[2],
        (ReelCircleView) bindings[3], (ReelCircleView) bindings[4], (AppCompatImageView) bindings[5],
        (AppCompatImageView) bindings[6]);
    this.mboundView0 = (RelativeLayout) bindings[0];
    // Only tagged views carry a binding tag to clear; the reels were found by id, so they are left
    // alone.
    this.mboundView0.setTag(null);
    this.trackTitle.setTag(null);
    this.trackAuthor.setTag(null);
    setRootTag(root);
    // The initial -1 is replaced here by the single full-rebind bit.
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
    // The layout declares no variables, so every id is refused.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Taking and zeroing the flags under the lock means a request made during the font work sets
      // a fresh bit for the next pass.
      mDirtyFlags = 0;
    }
    if ((dirtyFlags & 0x1L) != 0) {
      BindingAdaptersKt.bindFontType(this.trackTitle, trackTitle.getResources().getString(R.string.medium));
      BindingAdaptersKt.bindFontType(this.trackAuthor, trackAuthor.getResources().getString(R.string.medium));
    }
  }
}
