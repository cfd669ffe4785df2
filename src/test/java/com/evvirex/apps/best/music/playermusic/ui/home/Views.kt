package com.evvirex.apps.best.music.playermusic.ui.home

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/** [view] and every view under it. */
fun views(view: View): List<View> =
    listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

/** The texts shown under [view]. */
fun texts(view: View) = views(view).filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() }
