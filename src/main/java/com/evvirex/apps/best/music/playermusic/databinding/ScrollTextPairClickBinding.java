/*
 * Binds a ScrollView root holding two clickable text views on top of TextPairClickBinding.
 * Construction maps three slots, keeps the root and the two text views, and calls invalidateAll.
 * setClickListener raises bit 0x1 and invalidateAll sets 0x2; executeBindings snapshots those
 * bits, sets the shared listener on both views when either is present, and re-runs the font step
 * only for 0x2, routing clicks through one reused DelegatingClickListener.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evvirex.apps.best.music.playermusic.R;
import com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt;

public class ScrollTextPairClickBinding extends TextPairClickBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  @NonNull
  private final ScrollView mboundView0;

  // OnClickListener
  private DelegatingClickListener clickDelegate;

  /**
   * Reads and writes happen only under this object's lock; a nonzero value is what
   * hasPendingBindings reports as pending work.
   */
  private long mDirtyFlags = -1L;

  public ScrollTextPairClickBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ScrollTextPairClickBinding(DataBindingComponent bindingComponent, View root, Object[] args) {
    // Slots 1 and 2 become firstText and secondText; slot 0 is the ScrollView root.
    super(bindingComponent, root, 0, (AppCompatTextView) args[1], (AppCompatTextView) args[2]);
    this.mboundView0 = (ScrollView) args[0];
    this.mboundView0.setTag(null);
    this.firstText.setTag(null);
    this.secondText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 alone satisfies both the 0x3 listener test and the 0x2 font test, so it fully
        // replaces any pending 0x1.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 3 is the variable id of the click listener
    if (3 == variableId) {
      setClickListener((View.OnClickListener) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setClickListener(@Nullable View.OnClickListener ClickListener) {
    this.mClickListener = ClickListener;
    synchronized(this) {
      // Bits only accumulate between passes, so several setter calls are handled by one
      // executeBindings, which reads the latest mClickListener.
      this.mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
        android.view.View.OnClickListener clickListener = mClickListener;
        android.view.View.OnClickListener textPairClickBindingClickListener = null;

        if ((dirtyFlags & 0x3L) != 0) {
            // Example: after setClickListener(null) the flags are 0x1; this branch is skipped, the
            // local stays null, both views lose their listener, and since 0x1 & 0x2 is zero the
            // font step is skipped.
            if(clickListener != null) {
                // read clickListener
                textPairClickBindingClickListener = (((clickDelegate == null) ? (clickDelegate = new DelegatingClickListener()) : clickDelegate)).setTarget(clickListener);
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.firstText.setOnClickListener(textPairClickBindingClickListener);
            this.secondText.setOnClickListener(textPairClickBindingClickListener);
        }
        if ((dirtyFlags & 0x2L) != 0) {
      BindingAdaptersKt.bindFontType(this.firstText, firstText.getResources().getString(R.string.medium));
      BindingAdaptersKt.bindFontType(this.secondText, secondText.getResources().getString(R.string.medium));
        }
  }
  // Listener Stub Implementations
  public static class DelegatingClickListener implements android.view.View.OnClickListener{
    private android.view.View.OnClickListener value;
    public DelegatingClickListener setTarget(android.view.View.OnClickListener value) {
      this.value = value;
      // A null target returns null so the view's listener is cleared rather than pointing at an
      // empty delegate.
      return value == null ? null : this;
    }
    @Override
    public void onClick(android.view.View arg0) {
      this.value.onClick(arg0);
    }
  }
}
