/*
 * Holds direct references to the seven views of a song item, among them the title and artist
 * texts, album art, a placeholder, a favourite check box, a bottom layout and a card, plus one
 * bindable click listener. The protected constructor receives the located views from
 * SongItemBindingImpl and stores each in a final field. Here clickHandler is written only through
 * that subclass's setter.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.evvirex.apps.best.music.playermusic.ui.custom.CheckBoxImageView;

public abstract class SongItemBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AppCompatImageView albumArtImage;

    @NonNull
    public final CheckBoxImageView checkBox;

    @NonNull
    public final AppCompatImageView placeHolderImage;

    @NonNull
    public final LinearLayout bottomLayout;

    @NonNull
    public final AppCompatTextView artistText;

    @NonNull
    public final MaterialCardView cardView;

    @Bindable
    protected View.OnClickListener clickHandler;

    protected SongItemBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            AppCompatTextView titleText, AppCompatImageView albumArtImage, CheckBoxImageView checkBox,
            AppCompatImageView placeHolderImage, LinearLayout bottomLayout, AppCompatTextView artistText,
            MaterialCardView cardView) {
        // localFieldCount goes to the base class's observed-field table. The views follow in the
        // same order as the fields above.
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.albumArtImage = albumArtImage;
        this.checkBox = checkBox;
        this.placeHolderImage = placeHolderImage;
        this.bottomLayout = bottomLayout;
        this.artistText = artistText;
        this.cardView = cardView;
    }
}
