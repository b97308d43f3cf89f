/*
 * Binds one layer-list row for Epoxy. Subclasses differ only in the thumbnail: an image item loads
 * its uri through Coil, while a text item shows its text colour and the background item its colour
 * as a flat fill. The builder setters return the model so calls chain, and bind reads everything
 * they stored.
 */
package ixvelio.app.magiccut.screen.editor.main.menu.main

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import coil.load
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.OnModelClickListener
import com.airbnb.epoxy.WrappedEpoxyModelClickListener
import editormenu.EditorMenuItem
import ixvelio.app.magiccut.R
import ixvelio.app.magiccut.screen.editor.main.menu.EditorMenuBackgroundItem
import ixvelio.app.magiccut.screen.editor.main.menu.EditorMenuImageItem
import ixvelio.app.magiccut.screen.editor.main.menu.EditorMenuTextItem

/**
 * A row of the layer list: thumbnail, title, and the eye and lock icons, faded when the layer is
 * hidden or unlocked. A click on the row or an icon reaches [clickListener] with the clicked view.
 */
abstract class LayerRowModel : EpoxyModel<View>() {
    /**
     * Must be set through item() before bind, and to the type the subclass casts to, or the cast
     * in bindThumbnail throws.
     */
    lateinit var item: EditorMenuItem
        private set
    private var locked = false
    private var layerShown = true
    private var listener: OnModelClickListener<LayerRowModel, View>? = null

    override fun getDefaultLayout() = R.layout.item_layer

    /**
     * Overridden only to return LayerRowModel, so that id() chains with the setters here.
     */
    override fun id(id: CharSequence?): LayerRowModel = apply { super.id(id) }

    fun locked(locked: Boolean): LayerRowModel = apply { this.locked = locked }

    /** The layer's visibility (the row itself always shows). */
    override fun show(show: Boolean): LayerRowModel = apply { layerShown = show }

    fun item(item: EditorMenuItem): LayerRowModel = apply { this.item = item }

    fun clickListener(listener: OnModelClickListener<LayerRowModel, View>): LayerRowModel =
        apply { this.listener = listener }

    override fun bind(view: View) {
        view.findViewById<TextView>(R.id.title).text = item.title
        bindThumbnail(view.findViewById(R.id.thumbnail))
        val eye = view.findViewById<ImageView>(R.id.ic_eye)
        val lock = view.findViewById<ImageView>(R.id.ic_lock)
        eye.alpha = if (layerShown) 1f else 0.3f
        lock.alpha = if (locked) 1f else 0.3f
        // One wrapper serves the row, the eye and the lock, so the listener tells them apart by
        // the view it receives. With no listener, null clears any handler a recycled view still
        // had.
        val click = listener?.let { WrappedEpoxyModelClickListener(it) }
        listOf(view, eye, lock).forEach { it.setOnClickListener(click) }
    }

    abstract fun bindThumbnail(thumbnail: ImageView)
}

class ImageLayerModel : LayerRowModel() {
    override fun bindThumbnail(thumbnail: ImageView) {
        thumbnail.load((item as EditorMenuImageItem).uri)
    }
}

class TextLayerModel : LayerRowModel() {
    override fun bindThumbnail(thumbnail: ImageView) =
        thumbnail.setImageDrawable(ColorDrawable((item as EditorMenuTextItem).textItem.textColor))
}

class BackgroundItemModel : LayerRowModel() {
    override fun bindThumbnail(thumbnail: ImageView) =
        thumbnail.setImageDrawable(ColorDrawable((item as EditorMenuBackgroundItem).color))
}
