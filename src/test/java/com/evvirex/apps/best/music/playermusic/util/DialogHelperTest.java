/*
 * Checks that DialogHelper.showTwoButtonDialog shows a dialog carrying both button texts. It also
 * checks that clicking either button closes the dialog and calls the matching callback method. The
 * dialog is opened twice on a plain Activity and clicked first on the positive text, then on the
 * negative, while calls records the order.
 */
package com.evvirex.apps.best.music.playermusic.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogHelperTest {
    private final List<String> calls = new ArrayList<>();
    /**
     * Records which callback method ran, so the order of the two clicks can be checked.
     */
    private final DialogHelper.TwoButtonCallback callback = new DialogHelper.TwoButtonCallback() {
        @Override
        public void onPositive() {
            calls.add("positive");
        }

        @Override
        public void onNegative() {
            calls.add("negative");
        }
    };

    @Test
    public void twoButtonDialogShowsBothButtonsAndEachCallsItsCallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each round opens a fresh dialog; "Delete" is passed as the positive text and "Keep" as
        // the negative.
        for (String button : new String[] {"Delete", "Keep"}) {
            DialogHelper.INSTANCE.showTwoButtonDialog(activity, "Delete song", "Delete this song?", "Delete", "Keep", callback);
            Dialog dialog = ShadowDialog.getLatestDialog();
            View root = dialog.getWindow().getDecorView();
            assertTrue(dialog.isShowing());
            assertEquals(View.VISIBLE, withText(root, "Keep").getVisibility());
            withText(root, button).performClick();
            assertFalse(dialog.isShowing());
        }
        // Delete then Keep must give positive then negative, one call each.
        assertEquals(List.of("positive", "negative"), calls);
    }

    /**
     * Depth-first search of the view tree for the first TextView whose text equals the given one.
     * It returns null when none does, so a missing button fails as a NullPointerException where
     * the result is used.
     */
    private static TextView withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
