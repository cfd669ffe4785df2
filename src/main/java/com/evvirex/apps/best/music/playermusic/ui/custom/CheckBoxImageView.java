/*
 * An image view that acts as a checkbox: it shows one of two drawable resources read from the
 * CheckBoxImageView styleable, depending on a checked flag. The view registers itself as its own
 * click listener, and each click flips the flag, swaps the image and then notifies an optional
 * listener. setChecked changes the state and image without notifying.
 */
package com.evvirex.apps.best.music.playermusic.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.evvirex.apps.best.music.playermusic.R;

public class CheckBoxImageView extends AppCompatImageView implements View.OnClickListener {
    boolean checked;
    int defImageRes;
    int checkedImageRes;
    OnCheckedChangeListener onCheckedChangeListener;

    public CheckBoxImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    /**
     * -1 tells init that no default style attribute was given, so the two-argument
     * obtainStyledAttributes is used.
     */
    public CheckBoxImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, -1);
    }

    public CheckBoxImageView(Context context) {
        // This constructor skips init, so both image resources stay 0, the view starts unchecked
        // and clicks do not toggle it.
        super(context);
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Unlike onClick, this does not call onCheckedChangeListener.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        setImageResource(this.checked ? checkedImageRes : defImageRes);
    }

    private void init(AttributeSet attrs, int defStyleAttr) {
        TypedArray a;
        if (defStyleAttr != -1)
            a = getContext().obtainStyledAttributes(
                    attrs,
                    R.styleable.CheckBoxImageView,
                    defStyleAttr, 0);
        else
            a = getContext().obtainStyledAttributes(
                    attrs,
                    R.styleable.CheckBoxImageView);

        // styleable indices: 2 = default image, 1 = checked image, 0 = checked state
        defImageRes = a.getResourceId(2, 0);
        checkedImageRes = a.getResourceId(1, 0);
        checked = a.getBoolean(0, false);

        // The TypedArray is recycled only after all three values have been read from it.
        a.recycle();

        setImageResource(this.checked ? checkedImageRes : defImageRes);

        // Setting another OnClickListener from outside replaces this one and turns off toggling.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The flag flips before the listener runs, so the listener receives the new state and sees
        // the updated image.
        checked = !checked;
        setImageResource(this.checked ? checkedImageRes : defImageRes);
        if (onCheckedChangeListener != null)
            onCheckedChangeListener.onCheckedChanged(this, checked);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(View view, boolean isChecked);
    }
}
