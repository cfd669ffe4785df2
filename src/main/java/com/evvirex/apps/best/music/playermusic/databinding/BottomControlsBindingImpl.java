/*
 * Keeps the bottom bar's three icons and its click handling in step with four variables. Each
 * setter stores its value, ORs a bit into mDirtyFlags under the object lock and requests a rebind.
 * executeBindings later takes and clears those bits, recomputes only the parts whose bit or the
 * full-rebind bit 0x10 is set, and writes the drawables and listeners to the views. Clicks on all
 * three containers go through one shared BottomControlsClickDelegate.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evvirex.apps.best.music.playermusic.R;
import com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt;

public class BottomControlsBindingImpl extends BottomControlsBinding {

  /**
   * There are no included layouts, so mapBindings receives null here.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Puts the two views located by resource id into slots 7 and 8 of the array that mapBindings
    // fills.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.container, 7);
    sViewsWithIds.put(R.id.bottomView, 8);
  }

  @NonNull
  private final RelativeLayout mboundView0;

  /**
   * Holds the recorder icon; mboundView4 holds the player icon and mboundView6 the trim icon, as
   * executeBindings sets them.
   */
  @NonNull
  private final AppCompatImageView mboundView2;

  @NonNull
  private final AppCompatImageView mboundView4;

  @NonNull
  private final AppCompatImageView mboundView6;

  /**
   * Created on the first non-null click listener and then kept for the life of the binding.
   */
  private BottomControlsClickDelegate mClickDelegate;

  // dirty flags: 0x1 recorderActive, 0x2 clickListener, 0x4 trimActive, 0x8 playerActive, 0x10 full rebind
  private long mDirtyFlags = -1L;

  public BottomControlsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the root view and returns nine views, indexed 0 to 8, which the private
    // constructor casts into fields.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private BottomControlsBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[8]
        , (FrameLayout) bindings[7]
        , (LinearLayout) bindings[3]
        , (LinearLayout) bindings[1]
        , (LinearLayout) bindings[5]
        );
    this.mboundView0 = (RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView2 = (AppCompatImageView) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView4 = (AppCompatImageView) bindings[4];
    this.mboundView4.setTag(null);
    this.mboundView6 = (AppCompatImageView) bindings[6];
    this.mboundView6.setTag(null);
    this.recorderContainer.setTag(null);
    this.playerContainer.setTag(null);
    this.trimContainer.setTag(null);
    // Ties this binding to its root view so the binding can be found from that view later.
    setRootTag(root);
    // Replaces the initial -1 with only the full-rebind bit, so the first pass binds every view.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns instead of ORing, because 0x10 already covers every expression that a
        // single-variable bit would cover.
        mDirtyFlags = 0x10L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any bit still set, including one that a setter set after the last pass began, means a
        // pass is still due.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Routes a variable id to its typed setter. The ids 7, 3, 16 and 9 match the ids that the
    // setters send to notifyPropertyChanged, and a value of the wrong type fails the cast with
    // ClassCastException.
    if (7 == variableId) {
      setRecorderActive((Boolean) variable);
    }
    else if (3 == variableId) {
      setClickListener((View.OnClickListener) variable);
    }
    else if (16 == variableId) {
      setTrimActive((Boolean) variable);
    }
    else if (9 == variableId) {
      setPlayerActive((Boolean) variable);
    }
    else {
      // An unknown id changes nothing and returns false, so the caller knows this layout has no
      // such variable.
      variableSet = false;
    }
      return variableSet;
  }

    @Override
    public void setRecorderActive(@Nullable Boolean RecorderActive) {
        this.recorderActive = RecorderActive;
        synchronized(this) {
            // Example: setting recorderActive makes the flags 0x1. In executeBindings, 0x1 & 0x11
            // is nonzero while 0x1 & 0x18 and 0x1 & 0x14 are zero, so only the recorder icon is
            // reloaded.
            mDirtyFlags |= 0x1L;
        }
        // Registered property-change callbacks hear about the change before the rebind runs.
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setClickListener(@Nullable View.OnClickListener ClickListener) {
        this.clickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setTrimActive(@Nullable Boolean TrimActive) {
        this.trimActive = TrimActive;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    @Override
    public void setPlayerActive(@Nullable Boolean PlayerActive) {
        this.playerActive = PlayerActive;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With a local field count of 0 there are no observed fields, so a field change never marks
    // this binding dirty.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and clearing the bits under the lock means a setter that runs during this pass
      // sets bits for the next pass, so no change is lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    int recorderIconRes = 0;
    java.lang.Boolean recorderActive = this.recorderActive;
    android.view.View.OnClickListener clickListener = this.clickListener;
    int trimIconRes = 0;
    BottomControlsClickDelegate clickListenerContainerOnClickAndroidViewViewOnClickListener = null;
    boolean recorderActiveBoolean = false;
    boolean trimActiveBoolean = false;
    boolean playerActiveBoolean = false;
    int playerIconRes = 0;
    java.lang.Boolean trimActive = this.trimActive;
    java.lang.Boolean playerActive = this.playerActive;
    Drawable recorderActiveMboundView2DrawableRecorderAndroidAppcompatAppAppCompatDrawableDrawableResIdInt = null;
    Drawable trimActiveMboundView6DrawableTrimAndroidAppcompatAppAppCompatDrawableDrawableResIdInt = null;
    Drawable playerActiveMboundView4DrawablePlayerAndroidAppcompatAppAppCompatDrawableDrawableResIdInt = null;

    if ((dirtyFlags & 0x11L) != 0) {
        // read safeUnbox(recorderActive)
        recorderActiveBoolean = ViewDataBinding.safeUnbox(recorderActive);
        if((dirtyFlags & 0x11L) != 0) {
            if(recorderActiveBoolean) {
                    dirtyFlags |= 0x100L;
            }
            else {
                    dirtyFlags |= 0x80L;
            }
        }


        // read recorderActive ? @drawable/ic_recorder_clicked : @drawable/ic_recorder
        recorderIconRes = ((recorderActiveBoolean) ? (R.drawable.ic_recorder_clicked) : (R.drawable.ic_recorder));

        // read getDrawableFromResource(mboundView2, recorderIconRes)
        recorderActiveMboundView2DrawableRecorderAndroidAppcompatAppAppCompatDrawableDrawableResIdInt = getDrawableFromResource(mboundView2, recorderIconRes);
    }
    if ((dirtyFlags & 0x12L) != 0) {



                // A null listener leaves the local as null, so the containers below get null and
                // lose their click handler.
                if (clickListener != null) {
                    // one delegate is created once and reused for every listener
                    clickListenerContainerOnClickAndroidViewViewOnClickListener =
                        (((mClickDelegate) == (null)) ? (mClickDelegate = new BottomControlsClickDelegate()) : (mClickDelegate)).setListener(clickListener);
                }
    }
    // Follows the same pattern as the recorder icon, under mask 0x14, for the trim icon on
    // mboundView6.
    if ((dirtyFlags & 0x14L) != 0) {
        // read safeUnbox(trimActive)
        trimActiveBoolean = ViewDataBinding.safeUnbox(trimActive);
        if((dirtyFlags & 0x14L) != 0) {
            if(trimActiveBoolean) {
                    dirtyFlags |= 0x400L;
            }
            else {
                    dirtyFlags |= 0x200L;
            }
        }


        // read trimActive ? @drawable/ic_trim_clicked : @drawable/ic_trim
        trimIconRes = ((trimActiveBoolean) ? (R.drawable.ic_trim_clicked) : (R.drawable.ic_trim));

        // read getDrawableFromResource(mboundView6, trimIconRes)
        trimActiveMboundView6DrawableTrimAndroidAppcompatAppAppCompatDrawableDrawableResIdInt = getDrawableFromResource(mboundView6, trimIconRes);
    }
    // Follows the same pattern under mask 0x18 for the player icon on mboundView4.
    if ((dirtyFlags & 0x18L) != 0) {
        // read safeUnbox(playerActive)
        playerActiveBoolean = ViewDataBinding.safeUnbox(playerActive);
        if((dirtyFlags & 0x18L) != 0) {
            if(playerActiveBoolean) {
                    dirtyFlags |= 0x40L;
            }
            else {
                    dirtyFlags |= 0x20L;
            }
        }


        // read playerActive ? @drawable/ic_player_clicked : @drawable/ic_player
        playerIconRes = ((playerActiveBoolean) ? (R.drawable.ic_player_clicked) : (R.drawable.ic_player));

        // read getDrawableFromResource(mboundView4, playerIconRes)
        playerActiveMboundView4DrawablePlayerAndroidAppcompatAppAppCompatDrawableDrawableResIdInt = getDrawableFromResource(mboundView4, playerIconRes);
    }
    // Views are written only after all values are computed, and each write is guarded by the same
    // mask that computed its value, so a variable that did not change leaves its view as it was.
    if ((dirtyFlags & 0x11L) != 0) {

        BindingAdaptersKt.setImageSrc(this.mboundView2, recorderActiveMboundView2DrawableRecorderAndroidAppcompatAppAppCompatDrawableDrawableResIdInt);
    }
    if ((dirtyFlags & 0x18L) != 0) {

        BindingAdaptersKt.setImageSrc(this.mboundView4, playerActiveMboundView4DrawablePlayerAndroidAppcompatAppAppCompatDrawableDrawableResIdInt);
    }
    if ((dirtyFlags & 0x14L) != 0) {

        BindingAdaptersKt.setImageSrc(this.mboundView6, trimActiveMboundView6DrawableTrimAndroidAppcompatAppAppCompatDrawableDrawableResIdInt);
    }
    if ((dirtyFlags & 0x12L) != 0) {

        // All three containers get the same delegate, and the listener receives the clicked
        // container as its argument.
        this.playerContainer.setOnClickListener(clickListenerContainerOnClickAndroidViewViewOnClickListener);
        this.recorderContainer.setOnClickListener(clickListenerContainerOnClickAndroidViewViewOnClickListener);
        this.trimContainer.setOnClickListener(clickListenerContainerOnClickAndroidViewViewOnClickListener);
    }
  }
  // Listener Stub Implementations
  public static class BottomControlsClickDelegate implements android.view.View.OnClickListener{
        private android.view.View.OnClickListener value;
        public BottomControlsClickDelegate setListener(android.view.View.OnClickListener value){
            this.value = value;
            // Returning null for a null listener lets executeBindings clear the click handlers
            // instead of installing a delegate that has no target.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click with the original view unchanged.
            this.value.onClick(arg0); 
        }
    }
}
