package databinding

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.airbnb.epoxy.EpoxyRecyclerView
import ixvelio.app.magiccut.customview.LayerActionItemView
import ixvelio.app.magiccut.screen.editor.main.menu.EditorMenuThumbnailImageView
import layoutbinding.EditorMenuUnlockBinding

/** The views of layout editor_menu_image. */
class EditorMenuImageBinding(
    val root: View,
    val btnAutoLight: LayerActionItemView,
    val btnDone: ImageView,
    val btnOutline: LayerActionItemView,
    val btnReplace: LayerActionItemView,
    val btnReset: ImageView,
    val btnSampleReplace: LayerActionItemView,
    val btnShadow: LayerActionItemView,
    val llSample: LinearLayout,
    val unlock: EditorMenuUnlockBinding,
    val optionAdjust: LayerActionItemView,
    val optionDelete: LayerActionItemView,
    val optionDuplicate: LayerActionItemView,
    val optionLock: LayerActionItemView,
    val optionSampleDelete: LayerActionItemView,
    val optionTransform: LayerActionItemView,
    val preview: EditorMenuThumbnailImageView,
    val rvColor: EpoxyRecyclerView,
    val scroller: NestedScrollView,
    val title: TextView
)
