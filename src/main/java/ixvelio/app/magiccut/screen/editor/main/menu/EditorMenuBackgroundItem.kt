/*
 * Holds the canvas background as a data class menu item: a colour, an optional picture uri, and
 * the shared layer fields, defaulting to layer id 0, unlocked, shown, not a sample and with
 * default effects. Changes go through copy, as MenuItemUtils.copyItem does.
 */
package ixvelio.app.magiccut.screen.editor.main.menu

import android.net.Uri
import editormenu.EditorMenuItem
import model.Adjust
import model.Outline
import model.Shadow
import model.TransformInfo

/** The canvas background: a colour, with a picture over it when [uri] is set. */
data class EditorMenuBackgroundItem(
    override val title: String,
    val color: Int,
    val uri: Uri? = null,
    override val layerId: Int = BACKGROUND_LAYER_ID,
    override val isLocked: Boolean = false,
    override val isShow: Boolean = true,
    override val isSample: Boolean = false,
    override val outline: Outline = Outline(),
    override val shadow: Shadow = Shadow(),
    override val adjusts: List<Adjust> = emptyList(),
    override val transformInfo: TransformInfo = TransformInfo()
) : EditorMenuItem() {
    companion object {
        /** Layers count from 1; the background is never one of them. */
        const val BACKGROUND_LAYER_ID = 0
    }
}
