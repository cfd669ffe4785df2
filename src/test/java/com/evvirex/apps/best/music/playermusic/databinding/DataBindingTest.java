/*
 * Inflates two data-binding layouts under the app's light theme and checks the generated classes.
 * Their fields must be the very views with the matching ids, those of an included layout as well.
 * Click listeners set as variables must reach their views, and a string variable must reach its
 * text once the bindings run.
 */
package com.evvirex.apps.best.music.playermusic.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.evvirex.apps.best.music.playermusic.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataBindingTest {
    /**
     * Inflating through a theme wrapper resolves the layouts' theme attributes against LightTheme.
     */
    private final LayoutInflater inflater = LayoutInflater.from(
            new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.LightTheme));

    @Test
    public void inflatedLayoutBindsItsTaggedAndIdViewsAndItsIncludedLayout() {
        AbstractListBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_queue_list, null, false);
        View root = binding.getRoot();
        assertSame(root.findViewById(R.id.rv_list), binding.recyclerView);
        assertSame(root.findViewById(R.id.iv_back), binding.addButton);
        assertSame(root.findViewById(R.id.play_button), binding.playBottom.badgeIcon);
        // Data binding finds views by tags it clears once bound, so no tag is left on addButton.
        assertNull(binding.addButton.getTag());

        // Each listener records the id of the clicked view, showing which click reached a listener
        // and in what order.
        List<Integer> clicked = new ArrayList<>();
        binding.setClickListener(view -> clicked.add(view.getId()));
        binding.playBottom.setClickListener(view -> clicked.add(view.getId()));
        binding.addButton.performClick();
        binding.playBottom.badgeIcon.performClick();
        assertEquals(List.of(R.id.iv_back, R.id.play_button), clicked);
    }

    @Test
    public void variableSetReachesItsViewWhenBindingsRun() {
        FolderListBinding binding = DataBindingUtil.inflate(inflater, R.layout.activity_item_list, null, false);
        binding.setTitle("Road trip");
        // Bindings run lazily; executePendingBindings applies the title now instead of on the next
        // frame.
        binding.executePendingBindings();
        assertEquals("Road trip", binding.emptyText.getText().toString());
    }
}
