/*
 * Looks up the editor layout's views once, right after inflation, and keeps them as fields so the
 * activity reaches them without repeated lookups. Each field is resolved from root while the
 * object is constructed. A missing id makes findViewById return null, and assigning that to a
 * non-null field throws.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import com.airbnb.epoxy.EpoxyRecyclerView
import ixvelio.app.magiccut.R
import ixvelio.app.magiccut.screen.editor.main.menu.EditorMenuBackgroundView
import ixvelio.app.magiccut.screen.editor.main.menu.EditorMenuImageView
import ixvelio.app.magiccut.screen.editor.main.menu.EditorMenuLayout
import ixvelio.app.magiccut.screen.editor.main.menu.EditorMenuTextView
import ixvelio.app.magiccut.screen.editor.main.menu.sub.adjustment.AdjustmentView
import layers.LayerView

/** The views of layout activity_layer_editor. */
class ActivityLayerEditorBinding(val root: View) {
    /**
     * The canvas; LayerEditorActivity.layerView reads it through this field.
     */
    val layerView: LayerView = root.findViewById(R.id.layer_view)
    val initialOverlay: View = root.findViewById(R.id.initial_overlay)
    val loading: View = root.findViewById(R.id.loading)
    val editorMenuLayout: EditorMenuLayout = root.findViewById(R.id.editor_menu_layout)
    /**
     * The layer list rows, driven by the activity's layerList controller.
     */
    val rvLayers: EpoxyRecyclerView = root.findViewById(R.id.rv_layers)
    val imageMenu: EditorMenuImageView = root.findViewById(R.id.image_menu)
    val textMenu: EditorMenuTextView = root.findViewById(R.id.text_menu)
    val backgroundMenu: EditorMenuBackgroundView = root.findViewById(R.id.background_menu)
    val adjustMenu: AdjustmentView = root.findViewById(R.id.adjust_menu)

    companion object {
        // Inflated with no parent, so root gets no layout params from a parent; the activity
        // passes it to setContentView.
        fun inflate(inflater: LayoutInflater) =
            ActivityLayerEditorBinding(inflater.inflate(R.layout.activity_layer_editor, null))
    }
}
