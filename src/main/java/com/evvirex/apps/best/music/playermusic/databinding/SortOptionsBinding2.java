/*
 * Holds typed references to a sort panel's ascending check box, a radio button, the radio group
 * and the check box's container, so callers can reach them without looking them up. The
 * constructor only stores the views it receives, in the order the subclass passes them.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class SortOptionsBinding2 extends ViewDataBinding {

    @NonNull
    public final androidx.appcompat.widget.AppCompatCheckBox ascendingCheckBox;
    @NonNull
    public final android.widget.RadioButton radioButton;
    @NonNull
    public final android.widget.RadioGroup sortGroup;
    @NonNull
    public final android.widget.RelativeLayout checkBoxContainer;

    protected SortOptionsBinding2(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,androidx.appcompat.widget.AppCompatCheckBox ascendingCheckBox,android.widget.RadioButton radioButton,android.widget.RadioGroup sortGroup,android.widget.RelativeLayout checkBoxContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ascendingCheckBox = ascendingCheckBox;
        this.radioButton = radioButton;
        this.sortGroup = sortGroup;
        this.checkBoxContainer = checkBoxContainer;
    }

}
