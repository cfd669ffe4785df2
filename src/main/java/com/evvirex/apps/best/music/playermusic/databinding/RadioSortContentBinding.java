/*
 * Binds a sort panel whose root is a LinearLayout. The constructor maps nine views, takes slots 6
 * to 8 from the id table and the rest as tagged views, hands them to RadioSortBinding2 and calls
 * invalidateAll. With no variables, the one dirty bit 0x1 comes only from invalidateAll, and the
 * only binding work passes the R.string.medium resource string to BindingAdaptersKt.bindFontType
 * for five text views.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evvirex.apps.best.music.playermusic.R;
import com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt;

public class RadioSortContentBinding extends RadioSortBinding2 {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Views known only by id go into slots 6, 7 and 8 of the mapped array, past the six tagged
    // slots 0 to 5.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.rg_sort, 6);
    sViewsWithIds.put(R.id.rlCheckBox, 7);
    sViewsWithIds.put(R.id.rl_checkbox, 8);
  }
  @NonNull
  private final LinearLayout mboundView0;

  @NonNull
  private final AppCompatTextView mboundView1;

  private long mDirtyFlags = -1L;

  public RadioSortContentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private RadioSortContentBinding(DataBindingComponent bindingComponent, View root, Object[] args) {
    // Slots 2 to 4 are the radio buttons, 6 the group, 7 the relative layout, 8 the check box and
    // 5 the label; only the tagged views get setTag(null) below.
    super(bindingComponent, root, 0, (RadioButton) args[2], (RadioButton) args[3], (RadioButton) args[4], (RadioGroup) args[6], (RelativeLayout) args[7], (AppCompatCheckBox) args[8], (AppCompatTextView) args[5]);
    this.mboundView0 = (LinearLayout) args[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (AppCompatTextView) args[1];
    this.mboundView1.setTag(null);
    this.firstRadio.setTag(null);
    this.secondRadio.setTag(null);
    this.thirdRadio.setTag(null);
    this.label.setTag(null);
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
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so no field change ever triggers a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Snapshot and reset under the lock; since no setter raises 0x1, the font step reruns only
      // after another invalidateAll.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
        if ((dirtyFlags & 0x1L) != 0) {
      BindingAdaptersKt.bindFontType(this.mboundView1, mboundView1.getResources().getString(R.string.medium));
      BindingAdaptersKt.bindFontType(this.firstRadio, firstRadio.getResources().getString(R.string.medium));
      BindingAdaptersKt.bindFontType(this.secondRadio, secondRadio.getResources().getString(R.string.medium));
      BindingAdaptersKt.bindFontType(this.thirdRadio, thirdRadio.getResources().getString(R.string.medium));
      BindingAdaptersKt.bindFontType(this.label, label.getResources().getString(R.string.medium));
        }
  }
}
