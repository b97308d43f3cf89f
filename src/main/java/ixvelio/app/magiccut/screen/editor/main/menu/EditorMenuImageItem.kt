package ixvelio.app.magiccut.screen.editor.main.menu

import android.net.Uri
import editormenu.EditorMenuItem
import model.Adjust
import model.Outline
import model.Shadow
import model.TransformInfo

/**
 * An image layer. With auto light on it shows [autoLightUri] instead of [uri]; a graphic can be
 * recoloured with [color] ("#AARRGGBB").
 */
data class EditorMenuImageItem(
    override val layerId: Int,
    override val title: String,
    val uri: Uri,
    override val isLocked: Boolean = false,
    override val isShow: Boolean = true,
    override val isSample: Boolean = false,
    override val outline: Outline = Outline(),
    override val shadow: Shadow = Shadow(),
    override val adjusts: List<Adjust> = emptyList(),
    override val transformInfo: TransformInfo = TransformInfo(),
    val isAutoLightOn: Boolean = false,
    val autoLightUri: Uri? = null,
    val color: String? = null,
    val isGraphic: Boolean = false
) : EditorMenuItem()
