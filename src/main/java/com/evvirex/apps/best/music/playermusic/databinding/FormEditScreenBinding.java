/*
 * Concrete edit-form binding. The constructor resolves 16 views through mapBindings, passes eleven
 * of them to FormEditBinding, and keeps the root plus four TextInputLayout wrappers for itself. It
 * then calls invalidateAll so that the first pass applies everything. State is shared through a
 * dirtyFlags bit field: setClickListener and setVariable set bit 0x1, and invalidateAll sets bit
 * 0x2. executeBindings snapshots and clears the flags under a lock, wires one reused
 * FormClickRelay to the back button, clear button and title label, and applies the medium font to
 * ten views only on a full invalidation.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evvirex.apps.best.music.playermusic.R;

public class FormEditScreenBinding extends FormEditBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps three view IDs to array slots 13, 14 and 15, so mapBindings places those views at fixed
   * indexes. These three are the only resolved views whose tags are not cleared in the
   * constructor.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.toolbar, 13);
    sViewsWithIds.put(R.id.cover, 14);
    sViewsWithIds.put(R.id.view, 15);
  }
  // views
  @NonNull
  private final android.widget.RelativeLayout rootLayout;
  /**
   * The four TextInputLayout wrappers are not exposed by FormEditBinding. They are held here only
   * so that executeBindings can apply the font to them.
   */
  @NonNull
  private final com.google.android.material.textfield.TextInputLayout titleLayout;
  @NonNull
  private final com.google.android.material.textfield.TextInputLayout artistLayout;
  @NonNull
  private final com.google.android.material.textfield.TextInputLayout albumLayout;
  @NonNull
  private final com.google.android.material.textfield.TextInputLayout genreLayout;
  // variables
  private FormClickRelay clickRelay;
  // status bit flags
  private long dirtyFlags = -1;
  /**
   * mapBindings walks the inflated tree under root and returns a 16-slot array. Slot 0 holds the
   * root RelativeLayout.
   */
  public FormEditScreenBinding(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
  }
  private FormEditScreenBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The argument order follows the base constructor, not the slot order. For example, backButton
    // comes from slot 3, clearButton from slot 1, titleInput from slot 7 and coverImage from slot
    // 15. A local field count of 0 means no observable fields are tracked.
    super(bindingComponent, root, 0
        , (android.widget.RelativeLayout) bindings[13]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
        , (com.google.android.material.textfield.TextInputEditText) bindings[7]
        , (com.google.android.material.textfield.TextInputEditText) bindings[9]
        , (com.google.android.material.textfield.TextInputEditText) bindings[11]
        , (com.google.android.material.textfield.TextInputEditText) bindings[5]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
        , (android.widget.RelativeLayout) bindings[14]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[15]
        );
    // Clears the tag on each view after it has been resolved into the array, leaving the tag free
    // for other code.
    this.backButton.setTag(null);
    this.clearButton.setTag(null);
    this.rootLayout = (android.widget.RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.titleLayout = (com.google.android.material.textfield.TextInputLayout) bindings[10];
    this.titleLayout.setTag(null);
    this.artistLayout = (com.google.android.material.textfield.TextInputLayout) bindings[4];
    this.artistLayout.setTag(null);
    this.albumLayout = (com.google.android.material.textfield.TextInputLayout) bindings[6];
    this.albumLayout.setTag(null);
    this.genreLayout = (com.google.android.material.textfield.TextInputLayout) bindings[8];
    this.genreLayout.setTag(null);
    this.titleInput.setTag(null);
    this.artistInput.setTag(null);
    this.albumInput.setTag(null);
    this.genreInput.setTag(null);
    this.saveText.setTag(null);
    this.titleLabel.setTag(null);
    // Runs last, once every field is assigned. invalidateAll sets bit 0x2 and requests a rebind,
    // so fonts and listeners are applied on the first pass.
    setRootTag(root);
    invalidateAll();
  }

  /**
   * Overwrites the flags rather than ORing them, so a pending 0x1 is dropped. Nothing is lost,
   * because executeBindings rewires listeners under mask 0x3, which bit 0x2 also satisfies.
   */
  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  /**
   * Reads the flags under the same lock used by writers. Any set bit, including leftover bits from
   * the initial -1, counts as pending.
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
   * Only variable id 3 is accepted, and it is the same id that setClickListener reports through
   * notifyPropertyChanged. Any other id returns false and stores nothing. A non-listener passed
   * with id 3 fails the cast with ClassCastException.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (3 == variableId) {
      setClickListener((android.view.View.OnClickListener) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * Stores the listener before setting bit 0x1, so the pass triggered by requestRebind sees the
   * new value. notifyPropertyChanged(3) tells registered callbacks that the property changed.
   */
  @Override
  public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
    this.clickListener = ClickListener;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  /**
   * The flags are copied and zeroed inside the lock. A setter call that arrives during this pass
   * therefore sets fresh bits for the next pass instead of being erased afterwards.
   */
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    android.view.View.OnClickListener clickListener = this.clickListener;
    FormClickRelay clickListenerViewGone = null;

    // Example: on a new binding, calling setClickListener before the first pass leaves 0x2 | 0x1 =
    // 0x3, so both the listener and font blocks run. A later setClickListener alone leaves 0x1, so
    // listeners are rewired but fonts are not reapplied.
    if ((dirtyFlags & 0x3L) != 0) {



            // The relay is created once and reused, and wrap only swaps its target. A null
            // listener leaves clickListenerViewGone null, so the three views below are given no
            // listener.
            if (clickListener != null) {
                clickListenerViewGone = ((clickRelay == null) ? (clickRelay = new FormClickRelay()) : clickRelay).wrap(clickListener);
            }
    }
    if ((dirtyFlags & 0x3L) != 0) {

        // All three views share the one relay instance, so a click on any of them reaches the same
        // listener with the clicked view as argument.
        this.backButton.setOnClickListener(clickListenerViewGone);
        this.clearButton.setOnClickListener(clickListenerViewGone);
        this.titleLabel.setOnClickListener(clickListenerViewGone);
    }
    // Runs only when bit 0x2 is set, that is, after invalidateAll. Each call reads R.string.medium
    // from that view's own resources and passes it to bindFontType.
    if ((dirtyFlags & 0x2L) != 0) {

        com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.titleLayout, this.titleLayout.getResources().getString(com.evvirex.apps.best.music.playermusic.R.string.medium));
        com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.artistLayout, this.artistLayout.getResources().getString(com.evvirex.apps.best.music.playermusic.R.string.medium));
        com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.albumLayout, this.albumLayout.getResources().getString(com.evvirex.apps.best.music.playermusic.R.string.medium));
        com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.genreLayout, this.genreLayout.getResources().getString(com.evvirex.apps.best.music.playermusic.R.string.medium));
        com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.titleInput, this.titleInput.getResources().getString(com.evvirex.apps.best.music.playermusic.R.string.medium));
        com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.artistInput, this.artistInput.getResources().getString(com.evvirex.apps.best.music.playermusic.R.string.medium));
        com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.albumInput, this.albumInput.getResources().getString(com.evvirex.apps.best.music.playermusic.R.string.medium));
        com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.genreInput, this.genreInput.getResources().getString(com.evvirex.apps.best.music.playermusic.R.string.medium));
        com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.saveText, this.saveText.getResources().getString(com.evvirex.apps.best.music.playermusic.R.string.medium));
        com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.titleLabel, this.titleLabel.getResources().getString(com.evvirex.apps.best.music.playermusic.R.string.medium));
    }
  }
  // Listener Stub Implementations
  public static class FormClickRelay implements android.view.View.OnClickListener{
        /**
         * The listener that clicks are forwarded to. It is set only through wrap.
         */
        private android.view.View.OnClickListener value;
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards to the current target. The relay is attached only when wrap returned this,
            // which happens only for a non-null value.
            this.value.onClick(arg0);
        }
        /**
         * Stores the target and returns this for a non-null value. For null it returns null, so
         * the caller attaches no listener at all instead of a relay with an empty target.
         */
        public FormClickRelay wrap(android.view.View.OnClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
    }
  // dirty flag
  /* flag mapping
      flag 0 (0x1L): clickListener
      flag 1 (0x2L): null
    flag mapping end*/
}
