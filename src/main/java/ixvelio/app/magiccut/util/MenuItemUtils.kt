/*
 * colorToHex formats the Int as unsigned with eight hex digits, so 0xFF112233, which is negative
 * as an Int, prints #FF112233, and 0xFF prints #000000FF. copyItem rebuilds a layer item through
 * its data class copy.
 */
package ixvelio.app.magiccut.util

import editormenu.EditorMenuItem
import ixvelio.app.magiccut.screen.editor.main.menu.EditorMenuBackgroundItem
import ixvelio.app.magiccut.screen.editor.main.menu.EditorMenuImageItem
import ixvelio.app.magiccut.screen.editor.main.menu.EditorMenuTextItem
import model.Outline
import model.Shadow
import model.TransformInfo

/** Helpers on menu items shared by the editor's parts. */
object MenuItemUtils {
    /** A colour as text, "#AARRGGBB". */
    @JvmStatic
    fun colorToHex(color: Int): String = String.format("#%08X", color)

    /**
     * A copy of [item] with the given values; a null keeps the item's own. An item of another type
     * comes back as it is: the layer list needs an item back in any case.
     */
    @JvmStatic
    fun copyItem(
        item: EditorMenuItem,
        isLocked: Boolean?,
        isShow: Boolean?,
        outline: Outline?,
        shadow: Shadow?,
        transformInfo: TransformInfo?
    ): EditorMenuItem {
        // Each null falls back to the item's current value, so copyItem(item, true, null, null,
        // null, null) locks the layer and changes nothing else.
        val locked = isLocked ?: item.isLocked
        val show = isShow ?: item.isShow
        val newOutline = outline ?: item.outline
        val newShadow = shadow ?: item.shadow
        val transform = transformInfo ?: item.transformInfo
        // copy keeps every field not named here, such as layerId, title, uri, textItem, colour and
        // adjusts, so none of these can change through this method.
        return when (item) {
            is EditorMenuImageItem -> item.copy(
                isLocked = locked, isShow = show, outline = newOutline, shadow = newShadow, transformInfo = transform
            )
            is EditorMenuTextItem -> item.copy(
                isLocked = locked, isShow = show, outline = newOutline, shadow = newShadow, transformInfo = transform
            )
            is EditorMenuBackgroundItem -> item.copy(
                isLocked = locked, isShow = show, outline = newOutline, shadow = newShadow, transformInfo = transform
            )
            else -> item
        }
    }
}
