/*
 * Dirty flags track what changed. setClickListener sets the listener bit and requests a rebind,
 * while invalidateAll replaces all bits with the full-rebind bit. executeBindings takes and clears
 * the flags, rewires the listener if either bit is set, and reapplies fonts only on a full rebind.
 * For example, flags 0x1 update only the two click listeners, while 0x2 updates both the listeners
 * and the fonts.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evvirex.apps.best.music.playermusic.R;
import com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt;

/**
 * Binds the alert dialog layout with an image. The two button texts share the click listener and
 * all four texts get the medium font on a full rebind.
 */
public class TextImageBindingImpl extends TextImageBinding {
  /**
   * No included layouts, and with no id-only views every view is found through its binding tag.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  @NonNull
  private final LinearLayout mboundView0;

  private ScrollFourTextBinding.DelegatingClickListener clickDelegate;

  // 0x1: click listener changed, 0x2: full rebind
  private long mDirtyFlags = -1L;

  public TextImageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private TextImageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 2 becomes fourthText and slots 3 to 5 become the first to third texts, so constructor
    // order differs from slot order.
    super(bindingComponent, root, 0, (AppCompatImageView) bindings[1], (AppCompatTextView) bindings[3],
        (AppCompatTextView) bindings[4], (AppCompatTextView) bindings[5], (AppCompatTextView) bindings[2]);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.imageView.setTag(null);
    this.firstText.setTag(null);
    this.secondText.setTag(null);
    this.thirdText.setTag(null);
    this.fourthText.setTag(null);
    setRootTag(root);
    // Starts with a full rebind; the -1 initial value is overwritten here.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x2L;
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
    // Variable id 3 is the click listener; any other id is refused.
    if (3 == variableId) {
      setClickListener((View.OnClickListener) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setClickListener(@Nullable View.OnClickListener clickListener) {
    this.mClickListener = clickListener;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Observers of id 3 hear of the change before the rebind is queued.
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    View.OnClickListener clickListener = mClickListener;
    View.OnClickListener delegate = null;
    // A null listener leaves delegate null, so the next step removes the click handlers from both
    // button texts.
    if ((dirtyFlags & 0x3L) != 0 && clickListener != null) {
      if (clickDelegate == null) {
        // Created once and reused; each rebind points it at the current listener.
        clickDelegate = new ScrollFourTextBinding.DelegatingClickListener();
      }
      delegate = clickDelegate.setTarget(clickListener);
    }
    if ((dirtyFlags & 0x3L) != 0) {
      this.secondText.setOnClickListener(delegate);
      this.thirdText.setOnClickListener(delegate);
    }
    // Flags of 0x1 alone skip this, so changing the listener doesn't reapply the fonts.
    if ((dirtyFlags & 0x2L) != 0) {
      BindingAdaptersKt.bindFontType(this.firstText, firstText.getResources().getString(R.string.medium));
      BindingAdaptersKt.bindFontType(this.secondText, secondText.getResources().getString(R.string.medium));
      BindingAdaptersKt.bindFontType(this.thirdText, thirdText.getResources().getString(R.string.medium));
      BindingAdaptersKt.bindFontType(this.fourthText, fourthText.getResources().getString(R.string.medium));
    }
  }
}
