/*
 * Binds a ScrollView root holding four text views that share one click listener. The constructor
 * takes the views from a five-slot mapped array and calls invalidateAll; setClickListener raises
 * bit 0x1 and invalidateAll sets 0x2, each requesting a rebind. executeBindings applies the
 * listener to all four views when either bit is set and re-runs the font step only for 0x2, with
 * clicks reaching the caller through a reused DelegatingClickListener.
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

public class ScrollFourTextBinding extends FourTextClickBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  @NonNull
  private final ScrollView mboundView0;

  // OnClickListener
  private DelegatingClickListener clickDelegate;

  /**
   * Bit 0x1 marks a changed listener and 0x2 a full refresh; guarded by this object's lock and
   * zeroed by each executeBindings pass.
   */
  private long mDirtyFlags = -1L;

  public ScrollFourTextBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private ScrollFourTextBinding(DataBindingComponent bindingComponent, View root, Object[] args) {
    // Slots 4, 3, 1 and 2 become firstText, secondText, thirdText and fourthText, so field order
    // differs from slot order; slot 0 is the ScrollView.
    super(bindingComponent, root, 0, (AppCompatTextView) args[4], (AppCompatTextView) args[3], (AppCompatTextView) args[1], (AppCompatTextView) args[2]);
    this.firstText.setTag(null);
    this.secondText.setTag(null);
    this.mboundView0 = (ScrollView) args[0];
    this.mboundView0.setTag(null);
    this.thirdText.setTag(null);
    this.fourthText.setTag(null);
    setRootTag(root);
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
      // If the value for this id is not an OnClickListener, the cast throws ClassCastException.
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
      this.mDirtyFlags |= 0x1L;
    }
    // Observers hear of the change at once, but the views get the new listener only when the
    // scheduled executeBindings runs.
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
        android.view.View.OnClickListener fourTextClickBindingClickListener = null;

        if ((dirtyFlags & 0x3L) != 0) {
            // Example: after setClickListener(null) the flags are 0x1, which passes the 0x3 test,
            // but this branch is skipped, so null is set on all four views and their click
            // handling is removed.
            if(clickListener != null) {
                // read clickListener
                fourTextClickBindingClickListener = (((clickDelegate == null) ? (clickDelegate = new DelegatingClickListener()) : clickDelegate)).setTarget(clickListener);
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // One delegate serves all four views, so the listener tells them apart by the view
            // passed to onClick.
            this.firstText.setOnClickListener(fourTextClickBindingClickListener);
            this.secondText.setOnClickListener(fourTextClickBindingClickListener);
            this.thirdText.setOnClickListener(fourTextClickBindingClickListener);
            this.fourthText.setOnClickListener(fourTextClickBindingClickListener);
        }
        if ((dirtyFlags & 0x2L) != 0) {
      BindingAdaptersKt.bindFontType(this.firstText, firstText.getResources().getString(R.string.medium));
      BindingAdaptersKt.bindFontType(this.secondText, secondText.getResources().getString(R.string.medium));
      BindingAdaptersKt.bindFontType(this.thirdText, thirdText.getResources().getString(R.string.medium));
      BindingAdaptersKt.bindFontType(this.fourthText, fourthText.getResources().getString(R.string.medium));
        }
  }
  // Listener Stub Implementations
  public static class DelegatingClickListener implements android.view.View.OnClickListener{
    private android.view.View.OnClickListener value;
    /**
     * Called on every pass with a non-null listener, so the reused delegate forwards to the latest
     * one.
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
