package com.evvirex.apps.best.music.playermusic.ui.custom

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An ImageView that fades out at the edges whose fading is enabled, over the edge length.
 */
class ImageViewFade(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    fun setEdgeLength(length: Int) {
        setFadingEdgeLength(length)
    }

    // An ImageView does not scroll, so the framework would fade none of its edges.
    override fun getTopFadingEdgeStrength() = 1f

    override fun getBottomFadingEdgeStrength() = 1f

    override fun getLeftFadingEdgeStrength() = 1f

    override fun getRightFadingEdgeStrength() = 1f
}
