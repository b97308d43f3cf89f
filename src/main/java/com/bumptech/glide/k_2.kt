package com.bumptech.glide

import android.view.View
import model.Outline

/** Small view and effect helpers. */
object k_2 {
    /** True when the outline is off. */
    @JvmStatic
    fun K(outline: Outline): Boolean = outline.size <= 0

    /** Sets [onClick] as the view's click handler. */
    @JvmStatic
    fun X(view: View, onClick: (View) -> Unit) = view.setOnClickListener(onClick)
}
