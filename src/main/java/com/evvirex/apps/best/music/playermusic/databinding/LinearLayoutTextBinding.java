/*
 * Binds a LinearLayout root holding three clickable LinearLayouts and four text views. The
 * constructor takes the views from the mapped array and calls invalidateAll; setClickListener
 * raises bit 0x1 and invalidateAll sets bit 0x2 in mDirtyFlags, each asking for a rebind.
 * executeBindings then snapshots the bits, re-applies the shared listener when either is set, and
 * re-runs the font step only for 0x2.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evvirex.apps.best.music.playermusic.R;
import com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt;

public class LinearLayoutTextBinding extends ThreeLayoutClickBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  @NonNull
  private final LinearLayout mboundView0;

  @NonNull
  private final AppCompatTextView mboundView1;

  @NonNull
  private final AppCompatTextView mboundView3;

  @NonNull
  private final AppCompatTextView mboundView5;

  @NonNull
  private final AppCompatTextView mboundView7;

  // OnClickListener
  private DelegatingClickListener clickDelegate;

  /**
   * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x2 before any
   * pass runs; read and written only under this object's lock.
   */
  private long mDirtyFlags = -1L;

  public LinearLayoutTextBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private LinearLayoutTextBinding(DataBindingComponent bindingComponent, View root, Object[] args) {
    // Of the eight slots mapBindings fills, 6, 4 and 2 become firstLayout, secondLayout and
    // thirdLayout in that order, 0 is the root and the odd slots are the text views.
    super(bindingComponent, root, 0, (LinearLayout) args[6], (LinearLayout) args[4], (LinearLayout) args[2]);
    this.firstLayout.setTag(null);
    this.secondLayout.setTag(null);
    this.thirdLayout.setTag(null);
    this.mboundView0 = (LinearLayout) args[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (AppCompatTextView) args[1];
    this.mboundView1.setTag(null);
    this.mboundView3 = (AppCompatTextView) args[3];
    this.mboundView3.setTag(null);
    this.mboundView5 = (AppCompatTextView) args[5];
    this.mboundView5.setTag(null);
    this.mboundView7 = (AppCompatTextView) args[7];
    this.mboundView7.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigning instead of OR-ing is enough: 0x2 alone passes both the 0x3 listener test and
        // the 0x2 font test, so a pending 0x1 adds nothing.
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
    // The field is written before the dirty bit so the next executeBindings reads the new value; a
    // null listener is allowed.
    this.mClickListener = ClickListener;
    synchronized(this) {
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
      // Copying and zeroing the flags in one locked step means a setter running during this pass
      // leaves its bit for the next pass instead of losing it.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
        android.view.View.OnClickListener clickListener = mClickListener;
        android.view.View.OnClickListener threeLayoutClickBindingClickListener = null;

        if ((dirtyFlags & 0x3L) != 0) {
            // Example: after only setClickListener(l) the flags are 0x1; 0x1 & 0x3 is nonzero, so
            // the delegate is pointed at l and set on all three layouts, while 0x1 & 0x2 is zero
            // and the font step is skipped.
            if(clickListener != null) {
                // read clickListener
                threeLayoutClickBindingClickListener = (((clickDelegate == null) ? (clickDelegate = new DelegatingClickListener()) : clickDelegate)).setTarget(clickListener);
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Runs with null when no listener is set, which removes any earlier listener from the
            // three layouts.
            this.firstLayout.setOnClickListener(threeLayoutClickBindingClickListener);
            this.secondLayout.setOnClickListener(threeLayoutClickBindingClickListener);
            this.thirdLayout.setOnClickListener(threeLayoutClickBindingClickListener);
        }
        if ((dirtyFlags & 0x2L) != 0) {
      BindingAdaptersKt.bindFontType(this.mboundView1, mboundView1.getResources().getString(R.string.medium));
      BindingAdaptersKt.bindFontType(this.mboundView3, mboundView3.getResources().getString(R.string.medium));
      BindingAdaptersKt.bindFontType(this.mboundView5, mboundView5.getResources().getString(R.string.medium));
      BindingAdaptersKt.bindFontType(this.mboundView7, mboundView7.getResources().getString(R.string.medium));
        }
  }
  // Listener Stub Implementations
  public static class DelegatingClickListener implements android.view.View.OnClickListener{
    private android.view.View.OnClickListener value;
    /**
     * A null target yields null so setOnClickListener clears the view; otherwise the same reused
     * delegate is returned.
     */
    public DelegatingClickListener setTarget(android.view.View.OnClickListener value) {
      this.value = value;
      return value == null ? null : this;
    }
    @Override
    public void onClick(android.view.View arg0) {
      this.value.onClick(arg0);
    }
  }
}
