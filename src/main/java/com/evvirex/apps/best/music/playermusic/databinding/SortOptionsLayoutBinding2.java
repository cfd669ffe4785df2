/*
 * Concrete sort-options binding. The constructor resolves 10 views through mapBindings and passes
 * eight to SortOptionsBinding3. It keeps the root LinearLayout and a sort text privately, then
 * calls invalidateAll. The layout has no variables, so dirtyFlags only tracks bit 0x1, which
 * invalidateAll sets. executeBindings takes and clears that bit under a lock and applies the
 * medium font to six views: the four radio buttons, sortText and headerText. The group, checkbox
 * layout and checkbox receive no font binding.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evvirex.apps.best.music.playermusic.R;

public class SortOptionsLayoutBinding2 extends SortOptionsBinding3 {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps three view IDs to slots 7, 8 and 9, which become sortGroup, checkBoxLayout and
   * showHidden. These three are the only resolved views whose tags are not cleared below.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.rgSort, 7);
    sViewsWithIds.put(R.id.rlCheckBox, 8);
    sViewsWithIds.put(R.id.checkbox, 9);
  }
  // views
  @NonNull
  private final LinearLayout rootLayout;
  @NonNull
  private final AppCompatTextView sortText;
  // status bit flags
  private long dirtyFlags = -1;
  /**
   * mapBindings walks the tree under root into a 10-slot array. Slot 0 is the root LinearLayout
   * and slot 1 is the sort text.
   */
  public SortOptionsLayoutBinding2(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  private SortOptionsLayoutBinding2(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The argument order follows the base constructor, not the slot order. For example, sortByName
    // comes from slot 3, sortByArtist from slot 2, headerText from slot 6 and showHidden from slot
    // 9.
    super(bindingComponent, root, 0
        , (RadioButton) bindings[3]
        , (RadioButton) bindings[4]
        , (androidx.appcompat.widget.AppCompatCheckBox) bindings[9]
        , (RadioButton) bindings[5]
        , (RadioGroup) bindings[7]
        , (android.widget.RelativeLayout) bindings[8]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
        , (RadioButton) bindings[2]
        );
    // Clears each tag once the view sits in the array, leaving the tag free for other code.
    this.sortByName.setTag(null);
    this.sortByDate.setTag(null);
    this.sortBySize.setTag(null);
    // The root and the sort text are not part of SortOptionsBinding3. They are held here so that
    // the root's tag can be cleared and the sort text can receive the font.
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.sortText = (androidx.appcompat.widget.AppCompatTextView) bindings[1];
    this.sortText.setTag(null);
    this.headerText.setTag(null);
    this.sortByArtist.setTag(null);
    setRootTag(root);
    // Runs after every field is assigned. It sets bit 0x1 and requests a rebind, so the first pass
    // applies the fonts.
    invalidateAll();
  }

  /**
   * Replaces the flags with 0x1, the only bit this binding uses, and schedules a pass.
   */
  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  /**
   * Reads the flags under the lock used by writers. Any nonzero value means a pass is still due.
   */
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
   * Returns true for every id and stores nothing, because this binding has no variables.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    return true;
  }

  /**
   * The flags are copied and zeroed in one synchronized block, so an invalidateAll arriving during
   * the pass marks the next pass instead of being erased.
   */
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    // Runs only after invalidateAll. Each of the six views reads R.string.medium from its own
    // resources before calling bindFontType.
    if ((dirtyFlags & 0x1L) != 0) {

        com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.sortByName, this.sortByName.getResources().getString(com.evvirex.apps.best.music.playermusic.R.string.medium));
        com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.sortByDate, this.sortByDate.getResources().getString(com.evvirex.apps.best.music.playermusic.R.string.medium));
        com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.sortBySize, this.sortBySize.getResources().getString(com.evvirex.apps.best.music.playermusic.R.string.medium));
        com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.sortText, this.sortText.getResources().getString(com.evvirex.apps.best.music.playermusic.R.string.medium));
        com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.headerText, this.headerText.getResources().getString(com.evvirex.apps.best.music.playermusic.R.string.medium));
        com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.sortByArtist, this.sortByArtist.getResources().getString(com.evvirex.apps.best.music.playermusic.R.string.medium));
    }
  }
  // dirty flag
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
