/*
 * AdjustmentView calls this with the layer and its nonzero adjustments on each drag.
 */
package ixvelio.app.magiccut.screen.editor.main.menu.sub.adjustment

import layers.EditorLayer
import model.Adjust

/** Receives a layer's new adjustments. */
interface AdjustmentChangeListener {
    fun apply(layer: EditorLayer, adjusts: List<Adjust>)
}
