/*
 * Declares the views for a settings screen, together with one bindable click listener. The views
 * are rows of LinearLayouts, labels, icons, two SwitchCompat toggles, a NestedScrollView and a
 * toolbar. SettingsBindingImpl extends this class and passes the 35 views into the protected
 * constructor. It also implements setClickListener, which stores the listener and attaches it to
 * the rows and layouts when bindings run. There is no playing or position variable here, so
 * clickListener is the only state a caller sets.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class SettingsBinding extends ViewDataBinding {

    /**
     * These fields are public and final: callers can read and change the views, but cannot replace
     * them after construction.
     */
    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AppCompatTextView subtitleText;

    @NonNull
    public final AppCompatImageView arrowImage;

    @NonNull
    public final AppCompatImageView iconImage;

    /**
     * This is one of two SwitchCompat fields. SettingsBindingImpl sets no listener on either
     * switch, so reacting to a toggle needs a listener registered by other code.
     */
    @NonNull
    public final SwitchCompat darkSwitch;

    @NonNull
    public final AppCompatTextView darkLabel;

    @NonNull
    public final AppCompatImageView fontIcon;

    @NonNull
    public final AppCompatTextView pushLabel;

    @NonNull
    public final AppCompatTextView languageLabel;

    @NonNull
    public final AppCompatImageView chevronIcon;

    @NonNull
    public final AppCompatImageView chevronArrow;

    @NonNull
    public final AppCompatTextView fontLabel;

    @NonNull
    public final AppCompatTextView chevronLabel;

    @NonNull
    public final AppCompatImageView pushIcon;

    /**
     * All nine LinearLayout rows receive the shared click listener in
     * SettingsBindingImpl.executeBindings.
     */
    @NonNull
    public final LinearLayout languageRow;

    @NonNull
    public final LinearLayout darkRow;

    @NonNull
    public final LinearLayout fontRow;

    @NonNull
    public final LinearLayout chevronRow;

    @NonNull
    public final LinearLayout pushRow;

    @NonNull
    public final LinearLayout languageValueRow;

    @NonNull
    public final LinearLayout aboutRow;

    @NonNull
    public final LinearLayout privacyRow;

    @NonNull
    public final LinearLayout rateRow;

    @NonNull
    public final AppCompatTextView versionText;

    @NonNull
    public final AppCompatTextView emailText;

    @NonNull
    public final AppCompatImageView shareIcon;

    @NonNull
    public final SwitchCompat pushSwitch;

    @NonNull
    public final AppCompatTextView footerText;

    /**
     * Together with darkLayout, pushLayout and fontLayout, this RelativeLayout is also given the
     * click listener by the Impl; the separate toolbar field below is not.
     */
    @NonNull
    public final RelativeLayout toolbarLayout;

    @NonNull
    public final RelativeLayout darkLayout;

    @NonNull
    public final RelativeLayout pushLayout;

    @NonNull
    public final RelativeLayout fontLayout;

    /**
     * The Impl fills this field from an id lookup, and it gets neither a bindFontType call nor a
     * listener there.
     */
    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final AppCompatTextView headerTitle;

    @NonNull
    public final RelativeLayout toolbar;

    /**
     * Nothing in this class assigns it; setClickListener in the subclass writes it and then
     * schedules a rebind.
     */
    @Bindable
    protected View.OnClickListener clickListener;

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

    /**
     * Views are taken strictly by position. With 35 arguments and several runs of the same type,
     * such as nine LinearLayouts in a row, a swapped pair still compiles but wires the wrong view.
     * The casts from the bindings array in SettingsBindingImpl must follow this exact order.
     */
    protected SettingsBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, AppCompatTextView titleText, AppCompatTextView subtitleText, AppCompatImageView arrowImage, AppCompatImageView iconImage, SwitchCompat darkSwitch, AppCompatTextView darkLabel, AppCompatImageView fontIcon, AppCompatTextView pushLabel, AppCompatTextView languageLabel, AppCompatImageView chevronIcon, AppCompatImageView chevronArrow, AppCompatTextView fontLabel, AppCompatTextView chevronLabel, AppCompatImageView pushIcon, LinearLayout languageRow, LinearLayout darkRow, LinearLayout fontRow, LinearLayout chevronRow, LinearLayout pushRow, LinearLayout languageValueRow, LinearLayout aboutRow, LinearLayout privacyRow, LinearLayout rateRow, AppCompatTextView versionText, AppCompatTextView emailText, AppCompatImageView shareIcon, SwitchCompat pushSwitch, AppCompatTextView footerText, RelativeLayout toolbarLayout, RelativeLayout darkLayout, RelativeLayout pushLayout, RelativeLayout fontLayout, NestedScrollView scrollView, AppCompatTextView headerTitle, RelativeLayout toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.arrowImage = arrowImage;
        this.iconImage = iconImage;
        this.darkSwitch = darkSwitch;
        this.darkLabel = darkLabel;
        this.fontIcon = fontIcon;
        this.pushLabel = pushLabel;
        this.languageLabel = languageLabel;
        this.chevronIcon = chevronIcon;
        this.chevronArrow = chevronArrow;
        this.fontLabel = fontLabel;
        this.chevronLabel = chevronLabel;
        this.pushIcon = pushIcon;
        this.languageRow = languageRow;
        this.darkRow = darkRow;
        this.fontRow = fontRow;
        this.chevronRow = chevronRow;
        this.pushRow = pushRow;
        this.languageValueRow = languageValueRow;
        this.aboutRow = aboutRow;
        this.privacyRow = privacyRow;
        this.rateRow = rateRow;
        this.versionText = versionText;
        this.emailText = emailText;
        this.shareIcon = shareIcon;
        this.pushSwitch = pushSwitch;
        this.footerText = footerText;
        this.toolbarLayout = toolbarLayout;
        this.darkLayout = darkLayout;
        this.pushLayout = pushLayout;
        this.fontLayout = fontLayout;
        this.scrollView = scrollView;
        this.headerTitle = headerTitle;
        this.toolbar = toolbar;
    }

    /**
     * Returns the stored listener, not the wrapper that the Impl installs on the views.
     */
    @Nullable
    public View.OnClickListener getClickListener() {
        return clickListener;
    }
}
