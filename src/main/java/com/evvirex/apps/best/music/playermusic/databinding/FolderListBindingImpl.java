/*
 * Binds a folder list screen to a title, a click listener and a selected flag, and manages the
 * included playing_dialog binding alongside its own views. Each setter records a bit in
 * mDirtyFlags and requests a rebind. executeBindings clears the bits, applies only what changed
 * and then runs the included binding's pending work. The selected flag drives both the card's
 * visibility and the track list's bottom margin, and fonts are set only on a full rebind.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.evvirex.apps.best.music.playermusic.R;
import com.evvirex.apps.best.music.playermusic.ui.custom.ImageViewFade;
import com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt;

public class FolderListBindingImpl extends FolderListBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Slot 9 (headerFrame) holds an include of playing_dialog whose binding goes to slot 10; the
    // array has 15 slots in all.
    sIncludes = new ViewDataBinding.IncludedLayouts(15);
    sIncludes.setIncludes(9
        , new String[] {"playing_dialog"}
        , new int[] {10}
        , new int[] {R.layout.playing_dialog});
    sViewsWithIds = new SparseIntArray();
    // Views found by resource id go into slots 11 to 14.
    sViewsWithIds.put(R.id.bg_img, 11);
    sViewsWithIds.put(R.id.data, 12);
    sViewsWithIds.put(R.id.folder_type, 13);
    sViewsWithIds.put(R.id.img, 14);
  }

  @NonNull
  private final LinearLayout mboundView0;

  /**
   * A text view whose only binding is its font, applied on a full rebind.
   */
  @NonNull
  private final AppCompatTextView mboundView7;

  private FolderListClickDelegate mClickDelegate;

  // dirty flags: 0x1 playingDialog changed, 0x2 title, 0x4 clickListener, 0x8 selected, 0x10 full rebind
  private long mDirtyFlags = -1L;

  public FolderListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }

  private FolderListBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // A local field count of 1 reserves local field 0 for playingDialog, which onFieldChange
    // checks.
    super(bindingComponent, root, 1
        , (ImageViewFade) bindings[11]
        , (LinearLayout) bindings[12]
        , (FrameLayout) bindings[9]
        , (AppCompatImageView) bindings[13]
        , (AppCompatImageView) bindings[14]
        , (AppCompatTextView) bindings[3]
        , (AppCompatImageView) bindings[4]
        , (AppCompatImageView) bindings[5]
        , (MaterialCardBinding) bindings[10]
        , (RelativeLayout) bindings[6]
        , (RecyclerView) bindings[8]
        , (AppCompatTextView) bindings[1]
        , (AppCompatTextView) bindings[2]
        );
    this.headerFrame.setTag(null);
    this.folderName.setTag(null);
    this.checkIcon.setTag(null);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView7 = (AppCompatTextView) bindings[7];
    this.mboundView7.setTag(null);
    this.menuIcon.setTag(null);
    this.listContainer.setTag(null);
    this.trackList.setTag(null);
    this.emptyText.setTag(null);
    this.countText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Also invalidates the include, so both layouts rebind in full on the next pass.
        mDirtyFlags = 0x10L;
    }
    playingDialog.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Pending work in the include counts as pending here, because this binding's pass runs it
    // through executeBindingsOn.
    if (playingDialog.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Ids 10, 3 and 2 map to title, clickListener and selected, and they match the ids each setter
    // sends to notifyPropertyChanged.
    if (10 == variableId) {
      setTitle((String) variable);
    }
    else if (3 == variableId) {
      setClickListener((View.OnClickListener) variable);
    }
    else if (2 == variableId) {
      setSelected((Boolean) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

    @Override
    public void setTitle(@Nullable String Title) {
        this.title = Title;
        synchronized(this) {
            // Example: setTitle sets bit 0x2, so only the 0x12 test in executeBindings passes;
            // emptyText gets the new title and nothing else is rewritten.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    public void setClickListener(@Nullable View.OnClickListener ClickListener) {
        this.clickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setSelected(@Nullable Boolean Selected) {
        this.selected = Selected;
        synchronized(this) {
            // Bit 0x8 matches the 0x18 mask, which updates the card visibility and the list margin
            // together.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Forwarded so the include uses the same lifecycle owner as this binding.
    playingDialog.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Local field 0 is the included card's binding; any other id reports no change.
        return onChangePlayingDialog((MaterialCardBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangePlayingDialog(MaterialCardBinding PlayingDialog, int fieldId) {
    switch (fieldId) {
      // Field id 0 sets bit 0x1 and returns true. No mask in executeBindings tests 0x1, so the
      // pass this causes only runs the include through executeBindingsOn.
      case 0: {
        synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Taking and clearing the bits under the lock keeps any setter call made during the pass for
      // the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String title = this.title;
    FolderListClickDelegate clickListenerContainerOnClickAndroidViewViewOnClickListener = null;
    android.view.View.OnClickListener clickListener = this.clickListener;
    java.lang.Boolean selected = this.selected;
    boolean selectedBoolean = false;
    float trackListAndroidResourcesDimenDpfloat0 = 0f;
    int playingDialogRootVisibilityViewVISIBLEViewGONE = 0;

    if ((dirtyFlags & 0x14L) != 0) {



                // A null listener leaves the local as null, which clears the three click handlers
                // below.
                if (clickListener != null) {
                    // one delegate is created once and reused for every listener
                    clickListenerContainerOnClickAndroidViewViewOnClickListener =
                        (((mClickDelegate) == (null)) ? (mClickDelegate = new FolderListClickDelegate()) : (mClickDelegate)).setListener(clickListener);
                }
    }
    if ((dirtyFlags & 0x18L) != 0) {
        // read safeUnbox(selected)
        selectedBoolean = ViewDataBinding.safeUnbox(selected);
        if((dirtyFlags & 0x18L) != 0) {
            if(selectedBoolean) {
                    dirtyFlags |= 0x40L;
                    dirtyFlags |= 0x100L;
            }
            else {
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x80L;
            }
        }


        // read (safeUnbox(selected)) ? (View.VISIBLE) : (View.GONE)
        playingDialogRootVisibilityViewVISIBLEViewGONE = ((selectedBoolean) ? (View.VISIBLE) : (View.GONE));


        // read safeUnbox(selected) ? @dimen/dp_60 : @dimen/dp_0
        trackListAndroidResourcesDimenDpfloat0 = ((selectedBoolean) ? (trackList.getResources().getDimension(R.dimen.dp_60)) : (trackList.getResources().getDimension(R.dimen.dp_0)));
    }
    if ((dirtyFlags & 0x18L) != 0) {

        // Setting visibility on the include's root view shows or hides the whole card at once.
        this.playingDialog.getRoot().setVisibility(playingDialogRootVisibilityViewVISIBLEViewGONE);
        BindingAdaptersKt.setBottomMargin(this.trackList, trackListAndroidResourcesDimenDpfloat0);
    }
    if ((dirtyFlags & 0x14L) != 0) {

        // All three views share one delegate, and the listener receives the clicked view as its
        // argument.
        this.checkIcon.setOnClickListener(clickListenerContainerOnClickAndroidViewViewOnClickListener);
        this.listContainer.setOnClickListener(clickListenerContainerOnClickAndroidViewViewOnClickListener);
        this.menuIcon.setOnClickListener(clickListenerContainerOnClickAndroidViewViewOnClickListener);
    }
    if ((dirtyFlags & 0x12L) != 0) {

        TextViewBindingAdapter.setText(this.emptyText, title);
    }
    // Only the full-rebind bit 0x10 reaches this block, since no variable affects fonts; all four
    // views get the same medium string resource.
    if ((dirtyFlags & 0x10L) != 0) {

        BindingAdaptersKt.bindFontType(this.folderName, this.folderName.getResources().getString(R.string.medium));
        BindingAdaptersKt.bindFontType(this.mboundView7, this.mboundView7.getResources().getString(R.string.medium));
        BindingAdaptersKt.bindFontType(this.emptyText, this.emptyText.getResources().getString(R.string.medium));
        BindingAdaptersKt.bindFontType(this.countText, this.countText.getResources().getString(R.string.medium));
    }
    // Runs last on every pass, so the include's pending bindings are applied after this layout's
    // own.
    executeBindingsOn(playingDialog);
  }
  // Listener Stub Implementations
  public static class FolderListClickDelegate implements android.view.View.OnClickListener{
        private android.view.View.OnClickListener value;
        public FolderListClickDelegate setListener(android.view.View.OnClickListener value){
            this.value = value;
            // Yields null for a null listener so that executeBindings can clear the click
            // handlers.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClick(arg0); 
        }
    }
}
