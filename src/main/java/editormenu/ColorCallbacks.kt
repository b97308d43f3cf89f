/*
 * The lock is read at click time, so locking takes effect without rebinding the palette.
 */
package editormenu

import android.view.View

/** Palette clicks of a menu: a pick reaches [onColorPicked] unless the menu's item is locked. */
class ColorCallbacks(private val onColorPicked: (View) -> Unit, private val menu: EditorMenuView) {
    fun onColorClick(view: View) {
        if (!menu.menuItem.isLocked) onColorPicked(view)
    }
}
