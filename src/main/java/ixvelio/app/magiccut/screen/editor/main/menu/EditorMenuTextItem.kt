package ixvelio.app.magiccut.screen.editor.main.menu

import editormenu.EditorMenuItem
import ixvelio.app.magiccut.screen.editor.common.TextItem
import model.Adjust
import model.Outline
import model.Shadow
import model.TransformInfo

/** A text layer. */
data class EditorMenuTextItem(
    override val layerId: Int,
    override val title: String,
    val textItem: TextItem,
    override val isLocked: Boolean = false,
    override val isShow: Boolean = true,
    override val isSample: Boolean = false,
    override val outline: Outline = Outline(),
    override val shadow: Shadow = Shadow(),
    override val adjusts: List<Adjust> = emptyList(),
    override val transformInfo: TransformInfo = TransformInfo()
) : EditorMenuItem()
