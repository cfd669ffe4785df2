package com.evvirex.apps.best.music.playermusic.ui.custom.scrollView

import android.view.View
import kotlin.math.abs
import kotlin.math.min

/**
 * Places the items [spacing] item widths apart (below 1 they overlap, the centred one on top) and
 * shrinks them away from the centre.
 */
open class LinearViewTransformer(private val spacing: Float) : CarouselView.ViewTransformer {

    override fun transform(view: View, position: Float) {
        val distance = min(abs(position), 2f)
        val scale = 1f - 0.2f * distance
        view.scaleX = scale
        view.scaleY = scale
        view.translationX = position * view.width * (spacing - 1f)
        view.translationZ = -distance
    }
}
