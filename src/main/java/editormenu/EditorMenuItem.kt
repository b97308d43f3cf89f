/*
 * Menus and the layer list read a layer only through these properties; layerId is the key
 * LayerEditorActivity uses to match canvas layers, rows and menus.
 */
package editormenu

import model.Adjust
import model.Outline
import model.Shadow
import model.TransformInfo

/**
 * What the editor's menus and layer list know of one layer (or of the background).
 */
abstract class EditorMenuItem {
    abstract val layerId: Int
    abstract val title: String
    abstract val isLocked: Boolean
    abstract val isShow: Boolean
    abstract val isSample: Boolean
    abstract val outline: Outline
    abstract val shadow: Shadow
    abstract val adjusts: List<Adjust>
    abstract val transformInfo: TransformInfo
}
