/*
 * Epoxy controller for a row of colour swatches. Setting the selection or the callbacks stores the
 * value and requests a rebuild. buildModels then emits one model per palette entry, always in
 * palette order. A swatch click goes to the stored ColorCallbacks, which may drop it while the
 * item is locked.
 */
package ixvelio.app.magiccut.customview

import android.graphics.Color
import android.view.View
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import editormenu.ColorCallbacks
import ixvelio.app.magiccut.R

/** The palette a graphic can be recoloured with; the selected colour shows full size. */
class ColorEpoxyController : EpoxyController() {
    /**
     * Compared case-insensitively against palette entries when marking a swatch; null selects
     * none.
     */
    private var selected: String? = null
    private var callbacks: ColorCallbacks? = null

    fun setSelectedItem(color: String?) {
        selected = color
        requestModelBuild()
    }

    fun setCallbacks(callbacks: ColorCallbacks) {
        this.callbacks = callbacks
        requestModelBuild()
    }

    override fun buildModels() {
        palette.forEach { color ->
            // The selection is part of the id, so a changed selection rebinds the swatch
            ColorModel(color, color.equals(selected, ignoreCase = true), callbacks).id(color, "${color == selected}").addTo(this)
        }
    }

    /** One swatch; a click hands the swatch, its colour in its tag, to the callbacks. */
    private class ColorModel(val color: String, val isSelected: Boolean, val callbacks: ColorCallbacks?) :
        EpoxyModel<View>() {
        override fun getDefaultLayout() = R.layout.item_color

        override fun bind(view: View) {
            view.setBackgroundColor(Color.parseColor(color))
            // The tag carries the colour string; LayerEditorActivity reads it back with view.tag
            // as String.
            view.tag = color
            // Unselected swatches are drawn at 70% of full size.
            view.scaleX = if (isSelected) 1f else 0.7f
            view.scaleY = view.scaleX
            // With callbacks still null, a click does nothing.
            view.setOnClickListener { callbacks?.onColorClick(it) }
        }
    }

    companion object {
        val palette = listOf("#FF000000", "#FFFFFFFF", "#FFE53935", "#FF43A047", "#FF1E88E5", "#FFFDD835", "#FFAB47BC")
    }
}
