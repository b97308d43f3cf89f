package ixvelio.app.magiccut.util

import android.view.View
import model.Outline

/** Small view and effect helpers. */
object ViewUtils {
    /** True when the outline is off. */
    @JvmStatic
    fun isOutlineOff(outline: Outline): Boolean = outline.size <= 0

    /** Sets [onClick] as the view's click handler. */
    @JvmStatic
    fun setOnClick(view: View, onClick: (View) -> Unit) = view.setOnClickListener(onClick)
}
