/*
 * Keeps the editor's layer list and background layer as Epoxy models. Each assignment to items,
 * backgroundItem or callbacks calls requestModelBuild, and buildModels emits one row per image or
 * text layer in list order, then the background row. Every list mutator edits a copy and reassigns
 * it, so the observer fires. Eye or lock clicks on a row produce a copy with that flag flipped,
 * hand it to callbacks, then write it back through refreshLayer.
 */
package ixvelio.app.magiccut.screen.editor.main.menu.main

import android.graphics.Color
import android.view.View
import com.airbnb.epoxy.EpoxyController
import editormenu.EditorMenuItem
import kotlin.math.min
import kotlin.properties.Delegates
import ixvelio.app.magiccut.R
import ixvelio.app.magiccut.screen.editor.main.menu.EditorMenuBackgroundItem
import ixvelio.app.magiccut.screen.editor.main.menu.EditorMenuImageItem
import ixvelio.app.magiccut.screen.editor.main.menu.EditorMenuTextItem
import ixvelio.app.magiccut.util.MenuItemUtils

class EditorMainMenuEpoxyController : EpoxyController() {

    var backgroundItem: EditorMenuBackgroundItem by Delegates.observable(
        EditorMenuBackgroundItem(title = "", color = Color.WHITE)
    ) { _, _, _ -> requestModelBuild() }

    var items: List<EditorMenuItem> by Delegates.observable<List<EditorMenuItem>>(emptyList()) { _, _, _ ->
        requestModelBuild()
    }
    var callbacks: ((View, EditorMenuItem) -> Unit)? by Delegates.observable<((View, EditorMenuItem) -> Unit)?>(
        null
    ) { _, _, _ -> requestModelBuild() }

    private fun onViewClicked(view: View, item: EditorMenuItem) {
        // Copies the layer with its visibility or lock flag flipped
        val newItem = when (view.id) {
            R.id.ic_eye -> MenuItemUtils.copyItem(item, null, !item.isShow, null, null, null)
            R.id.ic_lock -> MenuItemUtils.copyItem(item, !item.isLocked, null, null, null, null)
            else -> item
        }
        // callbacks sees the new item while the list still holds the old one.
        callbacks?.invoke(view, newItem)
        // Other views pass the item through unchanged, so no rebuild is requested.
        if (item != newItem) {
            refreshLayer(newItem)
        }
    }

    /**
     * Layers of any other type in items are skipped; the background row is added even when the
     * list is empty.
     */
    override fun buildModels() {
        items.forEach { layer ->
            when (layer) {
                is EditorMenuImageItem -> buildImageLayerModel(layer)
                is EditorMenuTextItem -> buildTextLayerModel(layer)
            }
        }

        buildBackgroundModel()
    }

    /**
     * remove drops the first equal entry; a layer not yet in the list is still inserted at the
     * top.
     */
    fun bringToFront(layer: EditorMenuItem) {
        items = items.toMutableList().apply {
            remove(layer)
            add(0, layer)
        }
    }

    fun bringToBack(layer: EditorMenuItem) {
        items = items.toMutableList().apply {
            remove(layer)
            add(layer)
        }
    }

    /**
     * Matches by layerId; a missing layer also yields 0, the same as the first row.
     */
    fun indexOf(layer: EditorMenuItem): Int {
        items.forEachIndexed { i, item ->
            if (item.layerId == layer.layerId) {
                return i
            }
        }
        return 0
    }

    fun addLayer(item: EditorMenuItem, at: Int = 0) {
        // An index outside 0..size falls back to the front: with 3 layers, at = 3 appends, while
        // at = 5 or -1 inserts at 0.
        val index = if (at in 0..items.size) at else 0
        items = items.toMutableList().apply {
            add(index, item)
        }
    }

    fun removeLayer(item: EditorMenuItem) {
        items = items.toMutableList().apply {
            remove(item)
        }
    }

    /**
     * A non-background layer must already be in items with the same layerId; that entry is
     * replaced and the reassignment triggers a rebuild.
     */
    fun refreshLayer(layer: EditorMenuItem) {
        if (layer is EditorMenuBackgroundItem) {
            backgroundItem = layer
        } else {
            val index = items.indexOfFirst { it.layerId == layer.layerId }
            items = items.toMutableList().apply {
                set(index, layer)
            }
        }
    }

    /**
     * A null layer or an unchanged position leaves the list untouched.
     */
    fun onModelMoved(fromPosition: Int, toPosition: Int, layer: EditorMenuItem?) {
        if (layer != null && fromPosition != toPosition) {
            items = items.toMutableList().apply {
                remove(layer)
                println("from: $fromPosition - to: $toPosition")
                // Here items is still the list before removal, so the clamp uses its old size.
                // With 4 layers, a drop at position 4 (the background row's slot) gives index 3,
                // which is the end of the 3-element copy, so the layer lands last.
                val index = min(toPosition, items.size - 1)
                add(index, layer)
            }
        }
    }

    private fun buildImageLayerModel(item: EditorMenuImageItem) {
        // The click listener passes the clicked child view, which onViewClicked checks by id.
        add(
            ImageLayerModel()
                .id(item.toString())
                .locked(item.isLocked)
                .show(item.isShow)
                .item(item)
                .clickListener { _, _, view, _ ->
                    onViewClicked(view, item)
                }
        )
    }

    private fun buildTextLayerModel(item: EditorMenuTextItem) {
        add(
            TextLayerModel()
                .id(item.toString())
                .locked(item.isLocked)
                .show(item.isShow)
                .item(item)
                .clickListener { _, _, view, _ ->
                    onViewClicked(view, item)
                }
        )
    }

    private fun buildBackgroundModel() {
        val item = backgroundItem
        add(
            BackgroundItemModel()
                .id(item.toString())
                .item(item)
                .locked(item.isLocked)
                .show(item.isShow)
                .clickListener { _, _, view, _ ->
                    onViewClicked(view, item)
                }
        )
    }
}
