/*
 * Concrete binding for a ScrollView that holds eleven text views. The constructor resolves 12
 * views through mapBindings and passes eleven text views to MultiTextBinding. It keeps the
 * ScrollView privately and ends with invalidateAll so that the first pass applies everything.
 * Pending work is tracked in a dirtyFlags bit field: setClickListener and setVariable set bit 0x1,
 * and invalidateAll sets bit 0x2. executeBindings takes and clears the flags under a lock. It
 * attaches one reused ScrollClickRelay to all eleven text views when either bit is set, and
 * applies the medium font to each of them only when bit 0x2 is set.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ScrollMultiTextBinding extends MultiTextBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * With no ID map, mapBindings places views only by their tags. Every one of the 12 slots is
   * therefore filled from a tagged view.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  // views
  @NonNull
  private final ScrollView scrollView;
  // variables
  private ScrollClickRelay clickRelay;
  // status bit flags
  private long dirtyFlags = -1;
  /**
   * mapBindings walks the tree under root into a 12-slot array. Slot 0 is the ScrollView root, and
   * slots 1 to 11 are the text views.
   */
  public ScrollMultiTextBinding(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }
  private ScrollMultiTextBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The argument order follows the base constructor, not the slot order. For example,
    // primaryText comes from slot 3, labelText from slot 1, headerText from slot 11 and actionText
    // from slot 8.
    super(bindingComponent, root, 0
        , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
        );
    // Clears each view's tag once it has been resolved, leaving the tag free for other code.
    this.primaryText.setTag(null);
    this.secondaryText.setTag(null);
    this.tertiaryText.setTag(null);
    this.quaternaryText.setTag(null);
    this.scrollView = (android.widget.ScrollView) bindings[0];
    this.scrollView.setTag(null);
    this.labelText.setTag(null);
    this.valueText.setTag(null);
    this.captionText.setTag(null);
    this.footerText.setTag(null);
    this.headerText.setTag(null);
    this.detailText.setTag(null);
    this.actionText.setTag(null);
    // Runs after every field is assigned. invalidateAll sets bit 0x2 and requests a rebind, so the
    // first pass applies fonts and listeners.
    setRootTag(root);
    invalidateAll();
  }

  /**
   * Replaces the flags with 0x2 instead of ORing. A pending 0x1 is not lost, because the listener
   * block checks mask 0x3, which 0x2 satisfies.
   */
  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  /**
   * Reads the flags under the lock the writers use. Any nonzero value counts as pending work.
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
   * Only variable id 3, the id that setClickListener announces, is handled. Other ids return false
   * and leave everything unchanged. A value for id 3 that is not an OnClickListener throws
   * ClassCastException at the cast.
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
   * Assigns the field first, so the pass scheduled by requestRebind reads the new listener. It
   * then sets bit 0x1 under the lock and notifies property callbacks with id 3.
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
   * The flags are snapshotted and zeroed inside one synchronized block. A setter running
   * concurrently therefore marks bits for the following pass rather than having them wiped.
   */
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    android.view.View.OnClickListener clickListener = this.clickListener;
    ScrollClickRelay clickListenerViewGone = null;

    // Example: calling setClickListener before the first pass gives 0x2 | 0x1 = 0x3, so both
    // blocks run. Calling it again later gives 0x1, which rewires listeners but skips the font
    // block.
    if ((dirtyFlags & 0x3L) != 0) {



            // The relay is built on first use and reused afterwards, with wrap only replacing its
            // target. A null listener leaves clickListenerViewGone null, so every text view is
            // cleared of its listener.
            if (clickListener != null) {
                clickListenerViewGone = ((clickRelay == null) ? (clickRelay = new ScrollClickRelay()) : clickRelay).wrap(clickListener);
            }
    }
    if ((dirtyFlags & 0x3L) != 0) {

        // All eleven views receive the same relay object, so each click reaches the single bound
        // listener with the clicked view as its argument.
        this.primaryText.setOnClickListener(clickListenerViewGone);
        this.secondaryText.setOnClickListener(clickListenerViewGone);
        this.tertiaryText.setOnClickListener(clickListenerViewGone);
        this.quaternaryText.setOnClickListener(clickListenerViewGone);
        this.labelText.setOnClickListener(clickListenerViewGone);
        this.valueText.setOnClickListener(clickListenerViewGone);
        this.captionText.setOnClickListener(clickListenerViewGone);
        this.footerText.setOnClickListener(clickListenerViewGone);
        this.headerText.setOnClickListener(clickListenerViewGone);
        this.detailText.setOnClickListener(clickListenerViewGone);
        this.actionText.setOnClickListener(clickListenerViewGone);
    }
    // Applied only after invalidateAll. Each view resolves R.string.medium from its own resources
    // before bindFontType receives it.
    if ((dirtyFlags & 0x2L) != 0) {

        com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.primaryText, this.primaryText.getResources().getString(com.evvirex.apps.best.music.playermusic.R.string.medium));
        com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.secondaryText, this.secondaryText.getResources().getString(com.evvirex.apps.best.music.playermusic.R.string.medium));
        com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.tertiaryText, this.tertiaryText.getResources().getString(com.evvirex.apps.best.music.playermusic.R.string.medium));
        com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.quaternaryText, this.quaternaryText.getResources().getString(com.evvirex.apps.best.music.playermusic.R.string.medium));
        com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.labelText, this.labelText.getResources().getString(com.evvirex.apps.best.music.playermusic.R.string.medium));
        com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.valueText, this.valueText.getResources().getString(com.evvirex.apps.best.music.playermusic.R.string.medium));
        com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.captionText, this.captionText.getResources().getString(com.evvirex.apps.best.music.playermusic.R.string.medium));
        com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.footerText, this.footerText.getResources().getString(com.evvirex.apps.best.music.playermusic.R.string.medium));
        com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.headerText, this.headerText.getResources().getString(com.evvirex.apps.best.music.playermusic.R.string.medium));
        com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.detailText, this.detailText.getResources().getString(com.evvirex.apps.best.music.playermusic.R.string.medium));
        com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.actionText, this.actionText.getResources().getString(com.evvirex.apps.best.music.playermusic.R.string.medium));
    }
  }
  // Listener Stub Implementations
  public static class ScrollClickRelay implements android.view.View.OnClickListener{
        /**
         * The target listener, set only by wrap.
         */
        private android.view.View.OnClickListener value;
        @Override
        public void onClick(android.view.View arg0) {
            // Delegates to the current target. The relay is attached only after wrap received a
            // non-null value and returned this.
            this.value.onClick(arg0);
        }
        /**
         * Stores the target and returns this, or returns null when the target is null. Views are
         * then given no listener instead of a relay that has nothing to forward to.
         */
        public ScrollClickRelay wrap(android.view.View.OnClickListener value) {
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
