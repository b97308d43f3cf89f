/*
 * Shows the editing menu for one image layer. The layout is inflated into this view, its children
 * are looked up and wrapped in a binding, and each action button forwards the clicked view
 * together with the current layer to one shared callback. setItem fills the view from an
 * EditorMenuImageItem: it loads the picture through Coil, picks which of the unlock, sample and
 * option panels is visible, and styles the auto-light button. Color swatch picks go to a separate
 * color callback, and setItem must run before any button is clicked.
 */
package ixvelio.app.magiccut.screen.editor.main.menu

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBindings
import coil.Coil
import coil.request.ImageRequest
import com.airbnb.epoxy.EpoxyRecyclerView
import databinding.EditorMenuImageBinding
import editormenu.ColorCallbacks
import editormenu.EditorMenuItem
import editormenu.EditorMenuView
import layoutbinding.EditorMenuUnlockBinding
import ixvelio.app.magiccut.R
import ixvelio.app.magiccut.customview.ColorEpoxyController
import ixvelio.app.magiccut.customview.LayerActionItemView
import ixvelio.app.magiccut.util.ViewUtils

class EditorMenuImageView(
    context: Context,
    attrs: AttributeSet
) : EditorMenuView(context, attrs) {

    /**
     * Set only by setItem and read by every click handler at click time, so a click before the
     * first setItem throws UninitializedPropertyAccessException.
     */
    private lateinit var item: EditorMenuImageItem

    override val menuItem: EditorMenuItem
        get() = item

    override val outlineView: LayerActionItemView
        get() = binding.btnOutline

    override val shadowView: LayerActionItemView
        get() = binding.btnShadow

    override val optionLockView: LayerActionItemView
        get() = binding.optionLock

    override val adjustView: LayerActionItemView
        get() = binding.optionAdjust

    override val scrollView: NestedScrollView
        get() = binding.scroller

    /**
     * Assigned once in init after every child is found; the overridden view properties above read
     * from it.
     */
    val binding: EditorMenuImageBinding

    private val colorEpoxyController by lazy { ColorEpoxyController() }

    /**
     * Receives the clicks of all action buttons except done; the passed view is the only thing
     * telling the buttons apart, and the item is whatever setItem stored last.
     */
    var callback: ((View, EditorMenuItem) -> Unit)? = null
    /**
     * Receives swatch clicks from the color list, together with the same current item.
     */
    var colorCallback: ((View, EditorMenuItem) -> Unit)? = null

    init {
        // Attaching to this view as root makes the layout's children descendants of this view,
        // which is where the lookups below search.
        LayoutInflater.from(context).inflate(R.layout.editor_menu_image, this)

        // Finds a child of the inflated layout; a missing one fails with its resource name
        fun <T : View> requireView(id: Int): T {
            return ViewBindings.findChildViewById<T>(this, id)
                ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))
        }

        val btnAutoLight = requireView<LayerActionItemView>(R.id.btn_auto_light)
        val btnDone = requireView<ImageView>(R.id.btn_done)
        val btnOutline = requireView<LayerActionItemView>(R.id.btn_outline)
        val btnReplace = requireView<LayerActionItemView>(R.id.btn_replace)
        val btnReset = requireView<ImageView>(R.id.btn_reset)
        val btnSampleReplace = requireView<LayerActionItemView>(R.id.btn_sample_replace)
        val btnShadow = requireView<LayerActionItemView>(R.id.btn_shadow)
        val llSample = requireView<LinearLayout>(R.id.ll_sample)
        val unlock = EditorMenuUnlockBinding.bind(requireView<View>(R.id.ll_unlock))
        val optionAdjust = requireView<LayerActionItemView>(R.id.option_adjust)
        // The result is unused; the call only makes init fail early if the layout lacks this view,
        // and the same holds for view_top below.
        requireView<LinearLayout>(R.id.option_container)
        val optionDelete = requireView<LayerActionItemView>(R.id.option_delete)
        val optionDuplicate = requireView<LayerActionItemView>(R.id.option_duplicate)
        val optionLock = requireView<LayerActionItemView>(R.id.option_lock)
        val optionSampleDelete = requireView<LayerActionItemView>(R.id.option_sample_delete)
        val optionTransform = requireView<LayerActionItemView>(R.id.option_transform)
        val preview = requireView<EditorMenuThumbnailImageView>(R.id.preview)
        val rvColor = requireView<EpoxyRecyclerView>(R.id.rv_color)
        val scroller = requireView<NestedScrollView>(R.id.scroller)
        val title = requireView<TextView>(R.id.title)
        requireView<ConstraintLayout>(R.id.view_top)

        binding = EditorMenuImageBinding(
            this, btnAutoLight, btnDone, btnOutline, btnReplace, btnReset, btnSampleReplace, btnShadow,
            llSample, unlock, optionAdjust, optionDelete, optionDuplicate, optionLock, optionSampleDelete,
            optionTransform, preview, rvColor, scroller, title
        )
        // Each handler reads item when the click happens, not when it is wired, so after setItem
        // swaps the layer the same listeners report the new one.
        ViewUtils.setOnClick(binding.btnAutoLight) { callback?.invoke(it, item) }
        ViewUtils.setOnClick(binding.optionDuplicate) { callback?.invoke(it, item) }
        ViewUtils.setOnClick(binding.optionDelete) { callback?.invoke(it, item) }
        ViewUtils.setOnClick(binding.optionTransform) { callback?.invoke(it, item) }
        ViewUtils.setOnClick(binding.optionLock) { callback?.invoke(it, item) }
        ViewUtils.setOnClick(binding.btnShadow) { callback?.invoke(it, item) }
        ViewUtils.setOnClick(binding.btnOutline) { callback?.invoke(it, item) }
        ViewUtils.setOnClick(binding.optionAdjust) { callback?.invoke(it, item) }
        ViewUtils.setOnClick(binding.btnReplace) { callback?.invoke(it, item) }

        ViewUtils.setOnClick(binding.btnReset) { callback?.invoke(it, item) }
        ViewUtils.setOnClick(binding.btnSampleReplace) { callback?.invoke(it, item) }
        ViewUtils.setOnClick(binding.optionSampleDelete) { callback?.invoke(it, item) }

        // The unlock button sits inside the included unlock panel but reports through the same
        // callback.
        ViewUtils.setOnClick(binding.unlock.llLockBtnUnlock) { callback?.invoke(it, item) }

        binding.rvColor.setItemSpacingDp(8)
        binding.rvColor.setController(colorEpoxyController)
        // Swatch clicks read colorCallback at click time, so it can be assigned after
        // construction.
        colorEpoxyController.setCallbacks(ColorCallbacks({ view -> colorCallback?.invoke(view, item) }, this))
    }

    /**
     * The done button does not go through callback; it goes straight to this listener.
     */
    fun setDoneClickListener(listener: View.OnClickListener) {
        ViewUtils.setOnClick(binding.btnDone) { listener.onClick(it) }
    }

    fun setItem(item: EditorMenuImageItem) {
        this.item = item

        val preview = binding.preview
        val imageLoader = Coil.imageLoader(preview.context)
        val requestBuilder = ImageRequest.Builder(preview.context)
        requestBuilder.data(item.uri)
        requestBuilder.target(preview)
        // The load is queued and finishes later into the preview, while the title and panels below
        // update at once.
        imageLoader.enqueue(requestBuilder.build())
        binding.title.text = item.title
        // Only graphic layers show the color list.
        binding.rvColor.isVisible = this.item.isGraphic

        colorEpoxyController.setSelectedItem(item.color)

        updateOption()
        updateOptionSample()
        // Locked shows only the unlock panel, whatever isSample is. A sample that is not locked
        // shows only the sample row. With neither flag, only the scroller with the normal options
        // shows.
        binding.unlock.root.isVisible = item.isLocked
        binding.llSample.isVisible = item.isSample && !item.isLocked
        binding.scroller.isVisible = !(item.isSample || item.isLocked)

        val color: Int
        // Active auto light tints the icon and label purple and uses the active highlight ripple;
        // otherwise both turn dark with the plain ripple, so each setItem restyles the button.
        if (item.isAutoLightOn) {
            color = ContextCompat.getColor(context, R.color.purple_400)
            binding.btnAutoLight.imageView.setColorFilter(color)
            binding.btnAutoLight.textView.setTextColor(color)
            binding.btnAutoLight.setBackgroundResource(R.drawable.ripple_layer_action_view_highlight_actived)
        } else {
            color = ContextCompat.getColor(context, R.color.dark)
            binding.btnAutoLight.imageView.setColorFilter(color)
            binding.btnAutoLight.textView.setTextColor(color)
            binding.btnAutoLight.setBackgroundResource(R.drawable.ripple_layer_action_view_highlight)
        }
    }
}
