/*
 * Binds a ScrollView root holding two text views on top of TextPairBinding2. The constructor takes
 * the views from a three-slot mapped array and calls invalidateAll. Per pass, executeBindings
 * reads mDirtyFlags to decide whether to re-apply the shared click listener (bit 0x1 or 0x2) and
 * whether to re-run the font step (bit 0x2 only); a listener set through setClickListener or
 * setVariable reaches both views wrapped in a reused DelegatingClickListener.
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

public class ScrollTextPairBinding extends TextPairBinding2 {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  @NonNull
  private final ScrollView mboundView0;

  // OnClickListener
  private DelegatingClickListener clickDelegate;

  /**
   * 0x2 comes from invalidateAll and 0x1 from setClickListener; the initial -1 is replaced by the
   * constructor before any pass.
   */
  private long mDirtyFlags = -1L;

  public ScrollTextPairBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ScrollTextPairBinding(DataBindingComponent bindingComponent, View root, Object[] args) {
    // Slot 0 is the ScrollView root; slots 1 and 2 are the first and second text views.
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
    // TextPairBinding2 declares no getter, so this protected field is the only stored copy of the
    // listener outside the views.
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
    // Taking and clearing the flags in one locked step keeps a concurrent setClickListener from
    // being lost; its bit waits for the next pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
        android.view.View.OnClickListener clickListener = mClickListener;
        android.view.View.OnClickListener textPairBinding2ClickListener = null;

        if ((dirtyFlags & 0x3L) != 0) {
            // Example: right after construction the flags are 0x2; 0x2 & 0x3 is nonzero, so a
            // non-null listener is wrapped and set on both views, and 0x2 & 0x2 also runs the font
            // step.
            if(clickListener != null) {
                // read clickListener
                textPairBinding2ClickListener = (((clickDelegate == null) ? (clickDelegate = new DelegatingClickListener()) : clickDelegate)).setTarget(clickListener);
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.firstText.setOnClickListener(textPairBinding2ClickListener);
            this.secondText.setOnClickListener(textPairBinding2ClickListener);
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
      return value == null ? null : this;
    }
    @Override
    public void onClick(android.view.View arg0) {
      this.value.onClick(arg0);
    }
  }
}
