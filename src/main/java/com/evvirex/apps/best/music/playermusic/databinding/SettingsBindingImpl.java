/*
 * Binds the settings layout. The constructor resolves 46 views into an array, hands 35 of them to
 * SettingsBinding, keeps the root and ten text views in private fields, and schedules a first
 * bind. All state is one dirty-flag word guarded by synchronized(this): setClickListener sets bit
 * 0x1, invalidateAll sets 0x2, and executeBindings takes and clears the word before acting. On 0x2
 * it passes the R.string.medium string to bindFontType for 21 text views. On either bit it
 * installs one shared wrapper around the click listener on 14 views.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evvirex.apps.best.music.playermusic.R;

public class SettingsBindingImpl extends SettingsBinding  {

    /**
     * Null, so mapBindings is given no included layouts to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 36 to 45 of the bindings array. Slots 0 to 35 are found by
     * mapBindings from view tags instead, which is why only those slots are cleared with
     * setTag(null) in the constructor.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.evvirex.apps.best.music.playermusic.R.id.toolbar, 36);
        sViewsWithIds.put(com.evvirex.apps.best.music.playermusic.R.id.scrollView, 37);
        sViewsWithIds.put(com.evvirex.apps.best.music.playermusic.R.id.icn, 38);
        sViewsWithIds.put(com.evvirex.apps.best.music.playermusic.R.id.darkSwitch, 39);
        sViewsWithIds.put(com.evvirex.apps.best.music.playermusic.R.id.language_icn, 40);
        sViewsWithIds.put(com.evvirex.apps.best.music.playermusic.R.id.chevron, 41);
        sViewsWithIds.put(com.evvirex.apps.best.music.playermusic.R.id.font_icn, 42);
        sViewsWithIds.put(com.evvirex.apps.best.music.playermusic.R.id.chevron_icn, 43);
        sViewsWithIds.put(com.evvirex.apps.best.music.playermusic.R.id.push_icn, 44);
        sViewsWithIds.put(com.evvirex.apps.best.music.playermusic.R.id.pushSwitch, 45);
    }
    // views
    @NonNull
    private final RelativeLayout rootLayout;
    /**
     * These ten text views have no field in SettingsBinding; they are kept only so executeBindings
     * can pass them to bindFontType.
     */
    @NonNull
    private final AppCompatTextView boundText14;
    @NonNull
    private final AppCompatTextView boundText2;
    @NonNull
    private final AppCompatTextView boundText25;
    @NonNull
    private final AppCompatTextView boundText27;
    @NonNull
    private final AppCompatTextView boundText29;
    @NonNull
    private final AppCompatTextView boundText32;
    @NonNull
    private final AppCompatTextView boundText34;
    @NonNull
    private final AppCompatTextView boundText5;
    @NonNull
    private final AppCompatTextView boundText7;
    @NonNull
    private final AppCompatTextView boundText9;
    /**
     * Created lazily on the first bind that has a non-null listener and reused after that, so the
     * views keep the same wrapper while its delegate is swapped.
     */
    private SettingsBindingImpl.ClickListenerWrapper listenerWrapper;

    // dirty flag: 0x1 = click listener changed, 0x2 = full rebind pending
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * mapBindings walks the root's view tree into a 46-slot array (indexes 0 to 45) using tags and
     * sViewsWithIds; the private constructor then casts each slot.
     */
    public SettingsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 46, sIncludes, sViewsWithIds));
    }
    private SettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 0, so no observable fields are tracked, which fits onFieldChange
        // returning false. The cast order must match the parameters of SettingsBinding:
        // bindings[30] becomes titleText and bindings[36] becomes toolbar.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[30]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[35]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[41]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[43]
            , (androidx.appcompat.widget.SwitchCompat) bindings[39]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[21]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[42]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[38]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[40]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[31]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.LinearLayout) bindings[33]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[44]
            , (androidx.appcompat.widget.SwitchCompat) bindings[45]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[23]
            , (android.widget.RelativeLayout) bindings[19]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.RelativeLayout) bindings[22]
            , (androidx.core.widget.NestedScrollView) bindings[37]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (android.widget.RelativeLayout) bindings[36]
            );
        // mapBindings located these views by their binding tags; clearing each tag afterwards
        // leaves View tags free for the app's own use.
        this.versionText.setTag(null);
        this.emailText.setTag(null);
        this.footerText.setTag(null);
        this.toolbarLayout.setTag(null);
        this.darkLayout.setTag(null);
        this.pushLayout.setTag(null);
        this.fontLayout.setTag(null);
        this.headerTitle.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.darkLabel.setTag(null);
        this.pushLabel.setTag(null);
        this.languageLabel.setTag(null);
        this.chevronArrow.setTag(null);
        this.fontLabel.setTag(null);
        this.chevronLabel.setTag(null);
        this.languageRow.setTag(null);
        this.darkRow.setTag(null);
        this.fontRow.setTag(null);
        this.chevronRow.setTag(null);
        this.pushRow.setTag(null);
        this.languageValueRow.setTag(null);
        this.aboutRow.setTag(null);
        this.privacyRow.setTag(null);
        this.rateRow.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.boundText14 = (AppCompatTextView) bindings[14];
        this.boundText14.setTag(null);
        this.boundText2 = (AppCompatTextView) bindings[2];
        this.boundText2.setTag(null);
        this.boundText25 = (AppCompatTextView) bindings[25];
        this.boundText25.setTag(null);
        this.boundText27 = (AppCompatTextView) bindings[27];
        this.boundText27.setTag(null);
        this.boundText29 = (AppCompatTextView) bindings[29];
        this.boundText29.setTag(null);
        this.boundText32 = (AppCompatTextView) bindings[32];
        this.boundText32.setTag(null);
        this.boundText34 = (AppCompatTextView) bindings[34];
        this.boundText34.setTag(null);
        this.boundText5 = (AppCompatTextView) bindings[5];
        this.boundText5.setTag(null);
        this.boundText7 = (AppCompatTextView) bindings[7];
        this.boundText7.setTag(null);
        this.boundText9 = (AppCompatTextView) bindings[9];
        this.boundText9.setTag(null);
        // Attaches this binding to the root view, so the binding can later be retrieved from that
        // view.
        setRootTag(root);
        // This must come last, because the rebind it requests reads the view fields assigned
        // above. It also replaces the all-ones starting value of mDirtyFlags with exactly 0x2.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // This assigns rather than ORs, so a pending 0x1 is dropped. Nothing is lost, because
        // executeBindings tests 0x3 for the listener, and 0x2 alone also reinstalls it.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, including the all-ones initial value, so the binding reports
            // pending work from creation until its first executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Only variable id 3 is accepted, the same id that setClickListener reports in
            // notifyPropertyChanged. Any other id returns false, so callers can tell that the
            // variable does not belong to this layout.
            if (3 == variableId) {
                setClickListener((android.view.View.OnClickListener) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        // The listener is stored first, so the rebind requested below reads the new value.
        this.clickListener = ClickListener;
        synchronized(this) {
            // OR keeps a pending 0x2, so a queued full rebind is not reduced to a listener-only
            // pass. Example: flags 0x0 become 0x1, and flags 0x2 become 0x3.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, since localFieldCount is 0, so there is never a
        // field change to act on.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock. A setter that runs during binding
        // therefore sets fresh bits and causes another pass, instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = this.clickListener;
        SettingsBindingImpl.ClickListenerWrapper clickListenerClickListenerImplOne = null;

        // Both a listener change (0x1) and a full rebind (0x2) need the wrapper. A null listener
        // leaves the local null, so the views below have their listeners removed rather than
        // getting a wrapper with no delegate.
        if ((dirtyFlags & 0x3L) != 0) {
                if (clickListener != null) {
                    // The wrapper is built once, and after that only its delegate changes; wrap
                    // returns the wrapper itself for a non-null listener.
                    clickListenerClickListenerImplOne = (((listenerWrapper == null) ? (listenerWrapper = new SettingsBindingImpl.ClickListenerWrapper()) : listenerWrapper).wrap(clickListener));
                }
        }
        // Only a full rebind reaches this block. Example: after setClickListener alone the flags
        // are 0x1, and 0x1 & 0x2 is 0, so these calls are skipped. After construction the flags
        // are 0x2, and they all run.
        if ((dirtyFlags & 0x2L) != 0) {
            // Each text view looks up R.string.medium through its own Resources and passes that
            // string to bindFontType.
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.boundText14, this.boundText14.getResources().getString(R.string.medium));
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.boundText2, this.boundText2.getResources().getString(R.string.medium));
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.boundText25, this.boundText25.getResources().getString(R.string.medium));
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.boundText27, this.boundText27.getResources().getString(R.string.medium));
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.boundText29, this.boundText29.getResources().getString(R.string.medium));
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.boundText32, this.boundText32.getResources().getString(R.string.medium));
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.boundText34, this.boundText34.getResources().getString(R.string.medium));
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.boundText5, this.boundText5.getResources().getString(R.string.medium));
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.boundText7, this.boundText7.getResources().getString(R.string.medium));
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.boundText9, this.boundText9.getResources().getString(R.string.medium));
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.versionText, this.versionText.getResources().getString(R.string.medium));
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.emailText, this.emailText.getResources().getString(R.string.medium));
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.footerText, this.footerText.getResources().getString(R.string.medium));
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.headerTitle, this.headerTitle.getResources().getString(R.string.medium));
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.titleText, this.titleText.getResources().getString(R.string.medium));
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.subtitleText, this.subtitleText.getResources().getString(R.string.medium));
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.darkLabel, this.darkLabel.getResources().getString(R.string.medium));
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.pushLabel, this.pushLabel.getResources().getString(R.string.medium));
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.languageLabel, this.languageLabel.getResources().getString(R.string.medium));
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.fontLabel, this.fontLabel.getResources().getString(R.string.medium));
            com.evvirex.apps.best.music.playermusic.util.BindingAdaptersKt.bindFontType(this.chevronLabel, this.chevronLabel.getResources().getString(R.string.medium));
        }
        // This is the same 0x3 test as above, so the wrapper computed there, or null, is what gets
        // installed.
        if ((dirtyFlags & 0x3L) != 0) {
            // All 14 views share one wrapper and therefore one listener. To react per view, the
            // listener has to tell them apart by the View it receives, for example by its id.
            this.chevronArrow.setOnClickListener(clickListenerClickListenerImplOne);
            this.languageRow.setOnClickListener(clickListenerClickListenerImplOne);
            this.darkRow.setOnClickListener(clickListenerClickListenerImplOne);
            this.fontRow.setOnClickListener(clickListenerClickListenerImplOne);
            this.chevronRow.setOnClickListener(clickListenerClickListenerImplOne);
            this.pushRow.setOnClickListener(clickListenerClickListenerImplOne);
            this.languageValueRow.setOnClickListener(clickListenerClickListenerImplOne);
            this.aboutRow.setOnClickListener(clickListenerClickListenerImplOne);
            this.privacyRow.setOnClickListener(clickListenerClickListenerImplOne);
            this.rateRow.setOnClickListener(clickListenerClickListenerImplOne);
            this.toolbarLayout.setOnClickListener(clickListenerClickListenerImplOne);
            this.darkLayout.setOnClickListener(clickListenerClickListenerImplOne);
            this.pushLayout.setOnClickListener(clickListenerClickListenerImplOne);
            this.fontLayout.setOnClickListener(clickListenerClickListenerImplOne);
        }
    }

        /**
         * Forwards clicks to whatever listener was last passed to wrap. The installed wrapper can
         * therefore stay on the views while the listener behind it changes.
         */
        public static class ClickListenerWrapper implements android.view.View.OnClickListener {
        private android.view.View.OnClickListener delegate;

        public ClickListenerWrapper wrap(android.view.View.OnClickListener value) {
            this.delegate = value;
            // For a null value it returns null, so a caller installing the result removes the
            // listener instead of installing a wrapper with no delegate. executeBindings itself
            // calls wrap only with a non-null listener.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // delegate is set by wrap before the wrapper is returned, and executeBindings installs
            // the wrapper only after wrapping a non-null listener.
            this.delegate.onClick(arg0); 
        }
    }
}
