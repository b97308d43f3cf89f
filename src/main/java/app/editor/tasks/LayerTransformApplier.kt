/*
 * Suspending helper that re-applies a layer's stored transform and opens the matching editor menu
 * for it. When animate is set it waits first, then reads the layer's transform info and menu item
 * from the activity and copies the item with that transform. The copy is then selected in the
 * layer view and loaded into the background, image or text menu, whichever matches its type. It
 * must run inside a coroutine because of delay and the suspend signature.
 */
package app.editor.tasks

import kotlinx.coroutines.delay
import ixvelio.app.magiccut.screen.editor.main.LayerEditorActivity
import ixvelio.app.magiccut.screen.editor.main.menu.EditorMenuBackgroundItem
import ixvelio.app.magiccut.screen.editor.main.menu.EditorMenuImageItem
import ixvelio.app.magiccut.screen.editor.main.menu.EditorMenuTextItem
import ixvelio.app.magiccut.util.MenuItemUtils

class LayerTransformApplier(
    val animate: Boolean,
    val activity: LayerEditorActivity,
    val layerId: Int
) {
    suspend fun applyTransform() {
        if (animate) {
            // A 150 ms pause, only when animating, before the transform is read.
            delay(150L)
        }

        val transformInfo = activity.getLayerTransformInfo(layerId)

        // Nothing changes if the layer has no transform or no menu item.
        transformInfo?.let {
            val currentItem = activity.getMenuItem(layerId)

            currentItem?.let { item ->
                val result = MenuItemUtils.copyItem(item, null, null, null, null, it)

                // A null copy from MenuItemUtils.copyItem also ends the call with no visible
                // change.
                result?.let { menuItem ->
                    activity.layerView.clearSelection()
                    // Clearing first leaves layerId as the only selected layer.
                    activity.layerView.selectLayer(layerId)

                    // Only the matching menu is made visible; its scroll view, if present, is
                    // reset to the top so the new item starts at its first controls. Other item
                    // types change only the selection.
                    when (menuItem) {
                        is EditorMenuBackgroundItem -> {
                            activity.updateMenuVisibility(
                                isBackgroundMenuVisible = true
                            )
                            activity.binding.backgroundMenu.setItem(menuItem)
                            activity.binding.backgroundMenu.scrollView?.scrollTo(0, 0)
                        }

                        is EditorMenuImageItem -> {
                            activity.updateMenuVisibility(
                                isLayerMenuVisible = true
                            )
                            activity.binding.imageMenu.setItem(menuItem)
                            activity.binding.imageMenu.scrollView?.scrollTo(0, 0)
                        }

                        is EditorMenuTextItem -> {
                            activity.updateMenuVisibility(
                                isTextMenuVisible = true
                            )
                            activity.binding.textMenu.setItem(menuItem)
                            activity.binding.textMenu.scrollView?.scrollTo(0, 0)
                        }

                        else -> {}
                    }
                }
            }
        }
    }
}
