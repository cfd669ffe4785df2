/*
 * Holds the views of a sort panel: three radio buttons, their RadioGroup, a row with a checkbox,
 * and a label text. A subclass resolves all of them, and they are stored as public final fields.
 * No variables or listeners are declared here.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class SortOptionsBinding extends ViewDataBinding {

    @NonNull
    public final RadioButton radioFirst;
    @NonNull
    public final RadioButton radioSecond;
    @NonNull
    public final RadioButton radioThird;
    @NonNull
    public final RadioGroup sortGroup;
    @NonNull
    public final RelativeLayout checkboxRow;
    @NonNull
    public final AppCompatCheckBox checkBox;
    @NonNull
    public final AppCompatTextView labelText;

    /**
     * Parameters arrive already cast by the subclass. Their order here decides which binding slot
     * lands in which field, so swapping two arguments of the same type would swap the radio
     * buttons with no error.
     */
    protected SortOptionsBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                 RadioButton radioFirst, RadioButton radioSecond, RadioButton radioThird,
                                 RadioGroup sortGroup, RelativeLayout checkboxRow, AppCompatCheckBox checkBox,
                                 AppCompatTextView labelText) {
        super(bindingComponent, root, localFieldCount);
        this.radioFirst = radioFirst;
        this.radioSecond = radioSecond;
        this.radioThird = radioThird;
        this.sortGroup = sortGroup;
        this.checkboxRow = checkboxRow;
        this.checkBox = checkBox;
        this.labelText = labelText;
    }
}
