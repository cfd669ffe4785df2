/*
 * Binds the equalizer settings layout. mapBindings fills 41 view slots from the inflated root: the
 * sViewsWithIds table places views found by id in slots 20 to 40, and views carrying binding tags
 * fill the lower slots. The private constructor casts every slot and hands it to the superclass. A
 * bit mask in mDirtyFlags records what must be rebound: value 1 means the click listener changed
 * and value 4 means a full invalidation. executeBindings snapshots and clears the mask under the
 * lock, applies fonts on a full pass and attaches one shared forwarding listener to six views.
 * setVariable routes variable ids 3 and 2 to setClickListener and setChecked.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evvirex.apps.best.music.playermusic.R;
import com.evvirex.apps.best.music.playermusic.binding.FontBindingAdapter;
import com.evvirex.apps.best.music.playermusic.ui.custom.AnalogController;

public class EqualizerBinding extends PlayerSettingsBaseBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 20);
        sViewsWithIds.put(R.id.equalizerSwitch, 21);
        sViewsWithIds.put(R.id.presetOption, 22);
        sViewsWithIds.put(R.id.presetType, 23);
        sViewsWithIds.put(R.id.llEqualizer, 24);
        sViewsWithIds.put(R.id.dbPoint, 25);
        sViewsWithIds.put(R.id.dbY, 26);
        sViewsWithIds.put(R.id.flSeek1, 27);
        sViewsWithIds.put(R.id.seekBar1, 28);
        sViewsWithIds.put(R.id.flSeek2, 29);
        sViewsWithIds.put(R.id.seekBar2, 30);
        sViewsWithIds.put(R.id.flSeek3, 31);
        sViewsWithIds.put(R.id.seekBar3, 32);
        sViewsWithIds.put(R.id.flSeek4, 33);
        sViewsWithIds.put(R.id.seekBar4, 34);
        sViewsWithIds.put(R.id.flSeek5, 35);
        sViewsWithIds.put(R.id.seekBar5, 36);
        sViewsWithIds.put(R.id.bass, 37);
        sViewsWithIds.put(R.id.treble, 38);
        sViewsWithIds.put(R.id.effects, 39);
        sViewsWithIds.put(R.id.scrollView, 40);
    }

    /**
     * Forwarding wrapper, created on first need in executeBindings and reused afterwards, so all
     * six views share one instance.
     */
    private EqualizerClickListener mClickListener;
    /**
     * Starts with every bit set, but the constructor's invalidateAll overwrites it with 4 before
     * any bind runs.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final RelativeLayout mRoot;
    @NonNull
    private final AppCompatTextView mSubtitle;
    @NonNull
    private final AppCompatTextView mTitle;

    /**
     * The slot count of 41 must be larger than the highest index used (40), or mapping would
     * overflow the array.
     */
    public EqualizerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 41, sIncludes, sViewsWithIds));
    }

    /**
     * The casts must follow the superclass parameter order exactly; a slot holding a different
     * view type fails with ClassCastException here.
     */
    private EqualizerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (AnalogController) bindings[37], (LinearLayout) bindings[25],
                (RelativeLayout) bindings[26], (LinearLayout) bindings[39], (SwitchCompat) bindings[21],
                (FrameLayout) bindings[27], (FrameLayout) bindings[29], (FrameLayout) bindings[31],
                (FrameLayout) bindings[33], (FrameLayout) bindings[35], (AppCompatTextView) bindings[4],
                (AppCompatImageView) bindings[1], (AppCompatTextView) bindings[19], (AppCompatTextView) bindings[18],
                (LinearLayout) bindings[24], (AppCompatTextView) bindings[6], (AppCompatTextView) bindings[17],
                (AppCompatTextView) bindings[15], (AppCompatTextView) bindings[5], (RelativeLayout) bindings[22],
                (AppCompatSpinner) bindings[23], (HorizontalScrollView) bindings[40], (AppCompatSeekBar) bindings[28],
                (AppCompatSeekBar) bindings[30], (AppCompatSeekBar) bindings[32], (AppCompatSeekBar) bindings[34],
                (AppCompatSeekBar) bindings[36], (AppCompatTextView) bindings[16], (AppCompatTextView) bindings[3],
                (AppCompatTextView) bindings[7], (AppCompatTextView) bindings[8], (AppCompatTextView) bindings[9],
                (AppCompatTextView) bindings[10], (AppCompatTextView) bindings[11], (RelativeLayout) bindings[20],
                (AnalogController) bindings[38], (AppCompatTextView) bindings[12], (AppCompatTextView) bindings[13]);
        // Clears the binding tags that mapBindings used to locate each view, so the tags are not
        // left on the views after mapping.
        titleText.setTag(null);
        helpIcon.setTag(null);
        gainText.setTag(null);
        frequencyText.setTag(null);
        presetLabel.setTag(null);
        this.mRoot = (RelativeLayout) bindings[0];
        this.mRoot.setTag(null);
        this.mTitle = (AppCompatTextView) bindings[14];
        this.mTitle.setTag(null);
        this.mSubtitle = (AppCompatTextView) bindings[2];
        this.mSubtitle.setTag(null);
        bandLabel.setTag(null);
        qLabel.setTag(null);
        effectLabel.setTag(null);
        valueLabelOne.setTag(null);
        valueLabelTwo.setTag(null);
        valueLabelThree.setTag(null);
        valueLabelFour.setTag(null);
        valueLabelFive.setTag(null);
        valueLabelSix.setTag(null);
        valueLabelSeven.setTag(null);
        volumeLabel.setTag(null);
        panLabel.setTag(null);
        // Links this binding to the root view so a lookup from that view returns this binding.
        setRootTag(root);
        // Schedules the first full binding pass: fonts and the listener state.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, but bit 4 alone is enough for a full pass: in
            // executeBindings, 5 & 4 = 4 is non-zero, so the listeners are rebound as well as the
            // fonts.
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit, whether a listener change or a full invalidation, counts as pending.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Variable id 3 maps to the click listener and id 2 to the checked flag. Any other id
        // returns false so the caller knows it was not handled. A value of the wrong type throws
        // ClassCastException at the cast.
        if (3 == variableId) {
            setClickListener((View.OnClickListener) value);
        } else if (2 != variableId) {
            return false;
        } else {
            setChecked((Boolean) value);
        }
        return true;
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        // The field is written before the flag, so the bind pass triggered by requestRebind reads
        // the new value.
        this.clickListener = clickListener;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // Tells property observers that variable id 3 changed.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    public void setChecked(@Nullable Boolean checked) {
        // Stores the value in the inherited enabled field only. No dirty bit is set and no rebind
        // is requested, so executeBindings does not react to this call.
        this.enabled = checked;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        EqualizerClickListener equalizerClickListener;
        synchronized (this) {
            // Snapshot and clear happen together under the lock. Changes that arrive while binding
            // runs set fresh bits and cause another pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        View.OnClickListener clickListener = this.clickListener;
        EqualizerClickListener boundListener = null;
        // Bit 0: click listener changed; bit 2: initial binding.
        long listenerDirtyFlags = 5 & dirtyFlags;
        // A wrapper is prepared only when the listener bit or the full bit is set and a listener
        // exists. For setClickListener(null), the flags are 1 and the listener is null, so
        // boundListener stays null and the block below clears all six listeners.
        if (!(listenerDirtyFlags == 0 || clickListener == null)) {
            if (this.mClickListener == null) {
                equalizerClickListener = new EqualizerClickListener();
                this.mClickListener = equalizerClickListener;
            } else {
                equalizerClickListener = this.mClickListener;
            }
            // Returns the wrapper itself for a non-null listener, so the views receive the shared
            // wrapper.
            boundListener = equalizerClickListener.setListener(clickListener);
        }
        // Fonts are applied only on a full invalidation (bit 4), never on a listener-only change.
        // Each call passes a font name read from string resources to FontBindingAdapter.setFont.
        if ((4 & dirtyFlags) != 0) {
            FontBindingAdapter.setFont(this.titleText, this.titleText.getResources().getString(R.string.bold));
            FontBindingAdapter.setFont(this.gainText, this.gainText.getResources().getString(R.string.medium));
            FontBindingAdapter.setFont(this.frequencyText, this.frequencyText.getResources().getString(R.string.medium));
            FontBindingAdapter.setFont(this.presetLabel, this.presetLabel.getResources().getString(R.string.bold));
            FontBindingAdapter.setFont(this.mTitle, this.mTitle.getResources().getString(R.string.medium));
            FontBindingAdapter.setFont(this.mSubtitle, this.mSubtitle.getResources().getString(R.string.medium));
            FontBindingAdapter.setFont(this.bandLabel, this.bandLabel.getResources().getString(R.string.medium));
            FontBindingAdapter.setFont(this.qLabel, this.qLabel.getResources().getString(R.string.medium));
            FontBindingAdapter.setFont(this.effectLabel, this.effectLabel.getResources().getString(R.string.bold));
            FontBindingAdapter.setFont(this.valueLabelOne, this.valueLabelOne.getResources().getString(R.string.medium));
            FontBindingAdapter.setFont(this.valueLabelTwo, this.valueLabelTwo.getResources().getString(R.string.regular));
            FontBindingAdapter.setFont(this.valueLabelThree, this.valueLabelThree.getResources().getString(R.string.bold));
            FontBindingAdapter.setFont(this.valueLabelFour, this.valueLabelFour.getResources().getString(R.string.bold));
            FontBindingAdapter.setFont(this.valueLabelFive, this.valueLabelFive.getResources().getString(R.string.bold));
            FontBindingAdapter.setFont(this.valueLabelSix, this.valueLabelSix.getResources().getString(R.string.bold));
            FontBindingAdapter.setFont(this.valueLabelSeven, this.valueLabelSeven.getResources().getString(R.string.bold));
            FontBindingAdapter.setFont(this.volumeLabel, this.volumeLabel.getResources().getString(R.string.bold));
            FontBindingAdapter.setFont(this.panLabel, this.panLabel.getResources().getString(R.string.bold));
        }
        // Runs on a listener change or a full pass. The same boundListener, possibly null, goes to
        // helpIcon, gainText, frequencyText, bandLabel, qLabel and valueLabelOne.
        if (listenerDirtyFlags != 0) {
            this.helpIcon.setOnClickListener(boundListener);
            this.gainText.setOnClickListener(boundListener);
            this.frequencyText.setOnClickListener(boundListener);
            this.bandLabel.setOnClickListener(boundListener);
            this.qLabel.setOnClickListener(boundListener);
            this.valueLabelOne.setOnClickListener(boundListener);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Forwards clicks to the currently stored listener. Because the views hold this wrapper, a
     * later setListener call changes their behaviour without reassigning each view.
     */
    public static class EqualizerClickListener implements View.OnClickListener {
        private View.OnClickListener listener;

        public EqualizerClickListener setListener(View.OnClickListener listener) {
            this.listener = listener;
            // Returning null for a null listener lets the views end up with no listener at all,
            // instead of a wrapper around null.
            return listener == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.listener.onClick(view);
        }
    }
}
