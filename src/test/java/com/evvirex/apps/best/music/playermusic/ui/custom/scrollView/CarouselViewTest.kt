/*
 * Checks that a CarouselView can be asked to scroll before it has been laid out, and can be asked
 * again later, and that each request ends with the target item centred and exactly one idle
 * report. The carousel holds ten 100×100 items and is given a transformer and a listener before it
 * is attached. The listener records the current adapter position on every idle report. Main-looper
 * time is then advanced so the smooth scrolls can finish before the positions and the geometry of
 * the views are checked.
 */
package com.evvirex.apps.best.music.playermusic.ui.custom.scrollView

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CarouselViewTest {

    /**
     * Ten fixed-size items with nothing to bind, so each item is 100 px wide and its position is
     * the only thing that tells it apart.
     */
    private class Items : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = 10

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(View(parent.context).apply { layoutParams = RecyclerView.LayoutParams(100, 100) }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
    }

    @Test
    fun scrollAskedBeforeLayoutAndLaterBothSettleWithTheItemCentredAndReportIdle() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val carousel = CarouselView(activity, null)
        val idlePositions = ArrayList<Int>()
        // Each idle report adds one entry, so a list of exactly [3] shows the first scroll settled
        // once, on item 3, with no idle report before it.
        carousel.setOnScrollListener(object : CarouselView.OnScrollListener() {
            override fun onScrollStateChanged(carouselView: CarouselView, newState: Int) {
                super.onScrollStateChanged(carouselView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) idlePositions.add(carouselView.currentAdapterPosition)
            }
        })
        // A transformer set before the adapter is in place; its effect on scale is checked at the
        // end of the test.
        carousel.setTransformer(LinearViewTransformer(0.6f))
        carousel.adapter = Items()
        // As the skins do in onCreate: before the carousel has been laid out.
        carousel.smoothScrollToPosition(3)
        // Attaching at 300 px wide is what triggers the first layout, and that layout has to carry
        // out the scroll that was already requested.
        activity.setContentView(carousel, ViewGroup.LayoutParams(300, 200))
        // Advancing the main looper's clock by 3 s runs the queued layout and animation frames, so
        // both scrolls have time to settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(listOf(3), idlePositions)
        assertEquals(3, carousel.currentPosition)

        // A second request, made after layout, goes from item 3 to the last item.
        carousel.smoothScrollToPosition(9)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(listOf(3, 9), idlePositions)
        val last = carousel.layoutManager!!.findViewByPosition(9)!!
        // Centred means the midpoint is half the 300 px width. A 100 px item therefore sits at
        // left 100 and right 200, giving (100 + 200) / 2 = 150, with 1 px of tolerance.
        assertEquals(150f, (last.left + last.right) / 2f, 1f)
        // The transformer left the centred item whole and shrank its neighbour.
        assertEquals(1f, last.scaleX, 0.01f)
        assertEquals(0.8f, carousel.layoutManager!!.findViewByPosition(8)!!.scaleX, 0.01f)
    }
}
