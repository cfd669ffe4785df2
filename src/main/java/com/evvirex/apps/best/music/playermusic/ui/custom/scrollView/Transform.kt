package com.evvirex.apps.best.music.playermusic.ui.custom.scrollView

import android.view.View

/**
 * Cover flow: the items side by side, shrunk and turned towards the centre.
 */
class Transform : LinearViewTransformer(1f) {

    override fun transform(view: View, position: Float) {
        super.transform(view, position)
        view.rotationY = -position.coerceIn(-1f, 1f) * 40f
    }
}
