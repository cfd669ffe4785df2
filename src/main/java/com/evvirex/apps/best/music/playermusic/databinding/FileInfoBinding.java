/*
 * Concrete binding for the file information layout. It locates the views with mapBindings, applies
 * the expanded flag and the click listener to them, and sets a medium font on seven text views.
 * Each setter stores a value, sets its bit in dirtyFlags and requests a rebind. executeBindings
 * later takes and clears the bits under a lock and updates only the views tied to those bits. Bit
 * 0x1 marks a new listener, 0x2 a new expanded value and 0x4 a full refresh, and every update
 * group also checks 0x4.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evvirex.apps.best.music.playermusic.R;

public class FileInfoBinding extends FileInfoBaseBinding {

    /**
     * With no included layouts, mapBindings works only from binding tags and the id table below.
     */
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    /**
     * Maps the ids of views without binding expressions to slots 16 to 22 of the 23-entry bindings
     * array; the lower slots come from the views' binding tags.
     */
    private static final SparseIntArray viewIdIndexes;
    /**
     * Pending-work bit set. It starts with every bit set, and invalidateAll in the constructor
     * resets it to 0x4.
     */
    private long dirtyFlags = -1;
    /**
     * Views held only by this class: the root layout, a second bottom bar whose visibility follows
     * expanded, and two text views that are given a font.
     */
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    @NonNull
    private final android.widget.RelativeLayout bottomBar2;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView titleText;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView durationText;

    /**
     * Created on the first bind that has a listener and reused afterwards.
     */
    private ClickWrapper clickWrapper;

    public FileInfoBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Builds the 23-slot bindings array from the root view, then delegates to the private
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, includedLayouts, viewIdIndexes));
    }

    static {
        includedLayouts = null;
        viewIdIndexes = new SparseIntArray();
        // These slot numbers must match the casts in the private constructor; for example, adView
        // is slot 16 and is passed as the first view argument.
        viewIdIndexes.put(R.id.adView, 16);
        viewIdIndexes.put(R.id.toolbar, 17);
        viewIdIndexes.put(R.id.trim_iv, 18);
        viewIdIndexes.put(R.id.file_iv, 19);
        viewIdIndexes.put(R.id.rlBottom, 20);
        viewIdIndexes.put(R.id.flData, 21);
        viewIdIndexes.put(R.id.progress, 22);
    }

    private FileInfoBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing observable is tracked, which matches
        // onFieldChange always returning false. Slots are passed in the base constructor's
        // parameter order, not in index order.
        super(bindingComponent, root, 0
                , (android.view.View) bindings[16]
                , (android.widget.FrameLayout) bindings[15]
                , (android.widget.RelativeLayout) bindings[12]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[19]
                , (android.widget.FrameLayout) bindings[21]
                , (android.widget.ProgressBar) bindings[22]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
                , (android.widget.RelativeLayout) bindings[20]
                , (android.widget.RelativeLayout) bindings[6]
                , (android.widget.RelativeLayout) bindings[9]
                , (android.widget.RelativeLayout) bindings[3]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
                , (android.widget.RelativeLayout) bindings[17]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[18]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
        );
        // Clears the tags that mapBindings used to find views; views found by id alone keep their
        // tags.
        this.adFrame.setTag(null);
        this.trimContainer.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.bottomBar2 = (android.widget.RelativeLayout) bindings[13];
        this.bottomBar2.setTag(null);
        this.titleText = (androidx.appcompat.widget.AppCompatTextView) bindings[5];
        this.titleText.setTag(null);
        this.durationText = (androidx.appcompat.widget.AppCompatTextView) bindings[8];
        this.durationText.setTag(null);
        this.infoText.setTag(null);
        this.waveContainer.setTag(null);
        this.contentLayout.setTag(null);
        this.actionRow.setTag(null);
        this.actionIcon.setTag(null);
        this.cutIcon.setTag(null);
        this.nameText.setTag(null);
        this.sizeText.setTag(null);
        this.typeText.setTag(null);
        this.extText.setTag(null);
        // Links the root view back to this binding, then marks everything dirty so the first
        // executeBindings applies all values and fonts.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Replaces the flags with the full-refresh bit rather than OR-ing it in; every update
        // group in executeBindings checks that bit.
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Stays true while any bit is set, that is, until executeBindings has consumed the last
        // request.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Dispatches by numeric variable id: 3 is the click listener and 5 the expanded flag, the
        // same ids passed to notifyPropertyChanged. Unknown ids return false and change nothing.
        boolean variableSet = true;
        if (3 == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else if (5 == variableId) {
            setExpanded((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        // Only records the listener and bit 0x1; the views pick it up in the next executeBindings.
        this.clickListener = ClickListener;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setExpanded(@Nullable java.lang.Boolean Expanded) {
        // Same pattern as setClickListener, using bit 0x2 and property 5.
        this.expanded = Expanded;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change can trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshot and clear under the lock, so a setter running after this point sets its bit
        // again and causes a further pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = this.clickListener;
        com.evvirex.apps.best.music.playermusic.databinding.FileInfoBinding.ClickWrapper clickListenerWrapper = null;
        java.lang.Boolean expanded = this.expanded;
        // Runs on a new listener or a full refresh. A null listener leaves the wrapper variable
        // null, so the views below have their click listeners cleared.
        if ((dirtyFlags & 0x5L) != 0 && clickListener != null) {
            // the wrapper is reused across rebinds
            if (clickWrapper == null) {
                clickWrapper = new ClickWrapper();
            }
            clickListenerWrapper = clickWrapper.setValue(clickListener);
        }
        float contentPaddingTop = 0;
        float contentPaddingBottom;
        int expandedViewVisibleViewGone;
        float sizePaddingStart;
        int expandedViewGoneViewVisible;
        // Expanded group, bits 0x2 or 0x4. safeUnbox turns null into false, so an unset flag
        // behaves as collapsed.
        if ((dirtyFlags & 0x6L) != 0) {

            // read safeUnbox(expanded)
            boolean expandedAndroidDataBindingSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(expanded);
            if ((dirtyFlags & 0x6L) != 0) {
                if (expandedAndroidDataBindingSafeUnbox) {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                    dirtyFlags |= 0x100L;
                    dirtyFlags |= 0x400L;
                    dirtyFlags |= 0x1000L;
                } else {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x80L;
                    dirtyFlags |= 0x200L;
                    dirtyFlags |= 0x800L;
                }
            }

            // read safeUnbox(expanded) ? @dimen/dp_0 : @dimen/dp_13
            contentPaddingBottom = ((expandedAndroidDataBindingSafeUnbox) ? (contentLayout.getResources().getDimension(R.dimen.dp_0)) : (contentLayout.getResources().getDimension(R.dimen.dp_13)));
            // read safeUnbox(expanded) ? View.VISIBLE : View.GONE
            expandedViewVisibleViewGone = ((expandedAndroidDataBindingSafeUnbox) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // read safeUnbox(expanded) ? @dimen/dp_20 : @dimen/dp_0
            sizePaddingStart = ((expandedAndroidDataBindingSafeUnbox) ? (sizeText.getResources().getDimension(R.dimen.dp_20)) : (sizeText.getResources().getDimension(R.dimen.dp_0)));
            // read safeUnbox(expanded) ? View.GONE : View.VISIBLE
            expandedViewGoneViewVisible = ((expandedAndroidDataBindingSafeUnbox) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            // read safeUnbox(expanded) ? @dimen/dp_0 : @dimen/dp_16
            contentPaddingTop = ((expandedAndroidDataBindingSafeUnbox) ? (contentLayout.getResources().getDimension(R.dimen.dp_0)) : (contentLayout.getResources().getDimension(R.dimen.dp_16)));
        } else {
            // These zeros are never applied, because the views are only set under the same 0x6
            // test.
            contentPaddingBottom = 0;
            sizePaddingStart = 0;
            expandedViewGoneViewVisible = 0;
            expandedViewVisibleViewGone = 0;
        }
        // Four views share one wrapper, so a single listener receives their clicks and can tell
        // them apart by the view argument.
        if ((dirtyFlags & 0x5L) != 0) {
            this.trimContainer.setOnClickListener(clickListenerWrapper);
            this.waveContainer.setOnClickListener(clickListenerWrapper);
            this.actionRow.setOnClickListener(clickListenerWrapper);
            this.actionIcon.setOnClickListener(clickListenerWrapper);
        }
        // For true, bottomBar2 is VISIBLE and cutIcon is GONE, contentLayout gets dp_0 top and
        // bottom padding, and sizeText gets dp_20 start padding. For false or null, bottomBar2 is
        // GONE and cutIcon is VISIBLE, padding is dp_16 top and dp_13 bottom, and sizeText gets
        // dp_0.
        if ((dirtyFlags & 0x6L) != 0) {
            this.bottomBar2.setVisibility(expandedViewVisibleViewGone);
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingTop(this.contentLayout, contentPaddingTop);
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingBottom(this.contentLayout, contentPaddingBottom);
            this.cutIcon.setVisibility(expandedViewGoneViewVisible);
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingStart(this.sizeText, sizePaddingStart);
        }
        // Fonts depend on no variable, so they are applied only on a full refresh, passing the
        // R.string.medium text to bindFontType for each of the seven views.
        if ((dirtyFlags & 0x4L) != 0) {
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.titleText, this.titleText.getResources().getString(R.string.medium));
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.durationText, this.durationText.getResources().getString(R.string.medium));
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.infoText, this.infoText.getResources().getString(R.string.medium));
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.nameText, this.nameText.getResources().getString(R.string.medium));
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.sizeText, this.sizeText.getResources().getString(R.string.medium));
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.typeText, this.typeText.getResources().getString(R.string.medium));
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.extText, this.extText.getResources().getString(R.string.medium));
        }
    }
    // Listener Stub Implementations
    public static class ClickWrapper implements android.view.View.OnClickListener {
        /**
         * Target listener, stored before the wrapper is handed to any view.
         */
        private android.view.View.OnClickListener value;

        /**
         * Returns this for a non-null listener and null otherwise, so a view never receives a
         * wrapper with nothing to forward to.
         */
        public ClickWrapper setValue(android.view.View.OnClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click unchanged to the listener from the last setValue.
            this.value.onClick(arg0);
        }
    }
}
