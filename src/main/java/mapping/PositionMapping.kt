/*
 * Converts layer transforms to stored positions and back; the width is dropped going out, so
 * callers must supply it coming back.
 */
package mapping

import ixvelio.app.magiccut.data.template.Position
import model.TransformInfo

fun TransformInfo.toPosition(): Position = Position(x, y, scaleX, scaleY, rotation)

fun Position.toTransformInfo(imageWidth: Float): TransformInfo =
    TransformInfo(x, y, scaleX, scaleY, rotation, imageWidth)
