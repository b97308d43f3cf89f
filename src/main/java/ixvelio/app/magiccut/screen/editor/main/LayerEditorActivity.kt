/*
 * Runs the layer editor: it reads the template, builds canvas layers and list rows from it, and
 * keeps the two in step as the user edits. State lives in three places. LayerView holds the drawn
 * layers bottom first, layerList holds the rows front first with the background as the last row,
 * and the open menu holds its own copy of the item. Layer ids from nextLayerId are the only link
 * between the three. updateLayer and replaceItem push one changed image item to all of them.
 * Longer work runs through task objects launched on lifecycleScope, and the project is stored
 * after a save and whenever the activity stops.
 */
package ixvelio.app.magiccut.screen.editor.main

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.editor.tasks.AdjustmentApplyCallback
import app.editor.tasks.ApplyBackgroundCoroutine
import app.editor.tasks.EditorLoadingCoroutine
import app.editor.tasks.EditorRefreshContinuation
import app.editor.tasks.ErrorPopupResources
import app.editor.tasks.LayerEditorAction
import app.editor.tasks.LayerEditorClickListener
import app.editor.tasks.LayerTransformApplier
import app.editor.tasks.ObserveEditorStateCoroutine
import app.editor.tasks.ResizeResultCallback
import app.editor.tasks.RetouchUploadCoroutine
import app.editor.tasks.SaveGalleryUiModel
import app.editor.tasks.TemplateExporter
import app.resize.state.AdjustType
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyTouchHelper
import databinding.ActivityLayerEditorBinding
import editormenu.EditorMenuItem
import effects.isDisabled
import ixvelio.app.magiccut.R
import ixvelio.app.magiccut.data.SaveImageResult
import ixvelio.app.magiccut.data.template.Concept
import ixvelio.app.magiccut.data.template.Position
import ixvelio.app.magiccut.data.template.Template
import ixvelio.app.magiccut.screen.editor.common.TextItem
import ixvelio.app.magiccut.screen.editor.common.fontMap
import ixvelio.app.magiccut.screen.editor.main.menu.EditorMenuBackgroundItem
import ixvelio.app.magiccut.screen.editor.main.menu.EditorMenuImageItem
import ixvelio.app.magiccut.screen.editor.main.menu.EditorMenuLayout
import ixvelio.app.magiccut.screen.editor.main.menu.EditorMenuTextItem
import ixvelio.app.magiccut.screen.editor.main.menu.main.EditorMainMenuEpoxyController
import ixvelio.app.magiccut.screen.editor.main.menu.main.ImageLayerModel
import ixvelio.app.magiccut.screen.editor.main.menu.main.LayerRowModel
import ixvelio.app.magiccut.screen.editor.main.menu.main.TextLayerModel
import ixvelio.app.magiccut.screen.editor.main.model.UndoRedoLayerState
import ixvelio.app.magiccut.screen.editor.resize.ResizeActivity
import ixvelio.app.magiccut.util.MenuItemUtils
import ixvelio.app.magiccut.util.ViewUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import layers.EditorLayer
import layers.LayerView
import mapping.toTransformInfo
import model.Adjust
import model.EditorMenuType
import model.Outline
import model.Shadow
import model.TransformInfo
import popup.ContentPopup
import repository.AssetStore
import repository.Preferences
import repository.UriResolver
import ui.ActivityLoading

/**
 * The layer editor: the canvas of a template's layers over its background, the layer list and the
 * menus of the selected layer. Opens on the Template in the "data" extra.
 */
class LayerEditorActivity : FragmentActivity(), ActivityLoading {
    /**
     * Set first thing in onCreate; layerView and every other view access must come after that.
     */
    lateinit var binding: ActivityLayerEditorBinding
    val layerView: LayerView get() = binding.layerView

    /**
     * Lazy, so it is made on first use in onCreate; ViewModelProvider keeps one instance per
     * activity across configuration changes, and the initializer runs only when none exists yet.
     */
    val templateExporter: TemplateExporter by lazy {
        val factory = viewModelFactory {
            initializer { TemplateExporter(AssetStore(applicationContext), UriResolver(applicationContext), Preferences(applicationContext)) }
        }
        ViewModelProvider(this, factory)[TemplateExporter::class.java]
    }

    /** The layer list, front first; the background is its last row. */
    val layerList = EditorMainMenuEpoxyController()

    /** Changes recorded for undo and redo, oldest first. */
    val undoStates = mutableListOf<UndoRedoLayerState>()

    /**
     * Registered as a field initializer, before the activity starts, as registerForActivityResult
     * requires.
     */
    val resizeLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        @Suppress("UNCHECKED_CAST") (ResizeResultCallback(this) as ActivityResultCallback<ActivityResult>)
    )
    /**
     * A cancelled pick delivers null and changes nothing.
     */
    private val imagePicker = registerForActivityResult(ActivityResultContracts.GetContent()) { uri -> uri?.let(::onImagePicked) }
    /**
     * Set when a replace button opens the picker and cleared when insertLayer opens it, so
     * onImagePicked knows whether to replace or add.
     */
    private var replacedLayerId: Int? = null
    /**
     * Keeps the latest error popup so the click handlers can dismiss it.
     */
    private var errorPopup: ContentPopup? = null
    /**
     * Each new layer takes the current value, and the value only ever goes up, so ids are unique
     * within this activity instance.
     */
    private var nextLayerId = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLayerEditorBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // An action id of no button reads the template given in "data"
        val template = LayerEditorAction(this, READ_TEMPLATE).invoke() as Template
        // The exporter gets the template id before any load or store runs.
        templateExporter.templateId = template.id
        // The canvas shape is set before setUpViews and before loading starts.
        layerView.aspectRatio = template.aspectRatio
        setUpViews()
        // Three independent coroutines on lifecycleScope: all end with the activity, and the order
        // they start in says nothing of the order they finish in.
        lifecycleScope.launch { EditorLoadingCoroutine(this@LayerEditorActivity, template).run(this) }
        lifecycleScope.launch { ObserveEditorStateCoroutine(this@LayerEditorActivity).run() }
        // Every state the exporter publishes reaches showSaveResult, which acts only on those
        // carrying a save result.
        lifecycleScope.launch { templateExporter._uiState.collect(::showSaveResult) }
    }

    private fun setUpViews() {
        // Each button runs the LayerEditorAction numbered in BUTTON_ACTIONS; every id listed there
        // must exist in the layout.
        BUTTON_ACTIONS.forEach { (id, action) -> findViewById<View>(id).setOnClickListener { LayerEditorAction(this, action).invoke() } }
        // A tap on the canvas selects at once, without the animated wait.
        layerView.onLayerClick = { selectLayer(it, animate = false) }
        layerList.callbacks = ::onLayerRowClick
        binding.rvLayers.setController(layerList)
        // Only image and text rows are drag targets, so the background row is never picked up.
        EpoxyTouchHelper.initDragging(layerList).withRecyclerView(binding.rvLayers).forVerticalList()
            .withTargets(ImageLayerModel::class.java, TextLayerModel::class.java)
            .andCallbacks(object : EpoxyTouchHelper.DragCallbacks<EpoxyModel<*>>() {
                // Called for each move during the drag; the dragged model is a LayerRowModel
                // carrying its item.
                override fun onModelMoved(fromPosition: Int, toPosition: Int, modelBeingMoved: EpoxyModel<*>, itemView: View) =
                    onLayerMoved(fromPosition, toPosition, (modelBeingMoved as LayerRowModel).item)
            })
        binding.imageMenu.callback = ::onImageMenuClick
        // The swatch's tag holds its colour string, as ColorEpoxyController sets it.
        binding.imageMenu.colorCallback = { view, item -> updateLayer(item.layerId, color = view.tag as String) }
        binding.imageMenu.setDoneClickListener { onMenuClick() }
        binding.adjustMenu.listener = AdjustmentApplyCallback(this)
    }

    /** A row dragged in the layer list: the canvas takes the list's order. */
    fun onLayerMoved(fromPosition: Int, toPosition: Int, item: EditorMenuItem) {
        // The list moves the row first; the canvas then takes the reversed list, because rows are
        // front first and the canvas is bottom first: rows [C, B, A] give canvas order [A, B, C].
        layerList.onModelMoved(fromPosition, toPosition, item)
        layerView.reorder(layerList.items.reversed().map { it.layerId })
    }

    /** The canvas's layers, bottom first. */
    fun getLayers(): List<EditorLayer> = layerView.layers

    /**
     * The first selected layer, or null when none is selected.
     */
    fun getCurrentLayer(): EditorLayer? = layerView.layers.firstOrNull { it.isSelected }

    /**
     * Looks at the background item first, then the rows; null when the id is in neither.
     */
    fun getMenuItem(layerId: Int): EditorMenuItem? =
        layerList.backgroundItem.takeIf { it.layerId == layerId } ?: layerList.items.firstOrNull { it.layerId == layerId }

    /** Where the layer is now on the canvas (the background's own transform for the background). */
    fun getLayerTransformInfo(layerId: Int): TransformInfo? =
        layerList.backgroundItem.takeIf { it.layerId == layerId }?.transformInfo ?: layerView.layer(layerId)?.transform

    /** The layer for a template concept: its picture or its text; null when it has neither. */
    fun createLayer(concept: Concept): EditorLayer? {
        val resolver = templateExporter.uriResolver
        // A concept without a transform sits at Position's defaults: origin, scale 1, no rotation.
        val position = concept.transform ?: Position()
        // The effects as TemplateExporter.buildEffects writes them; flips are in the transform's scale
        fun attribute(id: String) = concept.effects?.firstOrNull { it.id == id }?.attribute
        // Missing intensity gives 0, missing colour black, missing blur 0; toInt truncates, so an
        // intensity of 3.7 becomes 3.
        val outline = attribute("outline")?.run { Outline(intensity?.toInt() ?: 0, color?.let(Color::parseColor) ?: Color.BLACK, blur ?: 0f) } ?: Outline()
        // Shadow takes blur, intensity, colour, distance and direction in that order, each falling
        // back to 0 or black.
        val shadow = attribute("shadow")?.run {
            Shadow(blur ?: 0f, intensity ?: 0f, color?.let(Color::parseColor) ?: Color.BLACK, distance ?: 0f, direction ?: 0f)
        } ?: Shadow()
        // Every effect outside the named set counts as an adjustment, and one without
        // attribute.value is dropped: an effect with id x and value 0.2 gives Adjust(x, 0.2).
        val adjusts = concept.effects.orEmpty().filter { it.id !in setOf("outline", "shadow", "color", "flip_horizontal", "flip_vertical") }
            .mapNotNull { effect -> effect.attribute?.value?.let { Adjust(effect.id, it) } }
        // When a concept has both, the image wins over the text; an id is only used up when an
        // item is actually built.
        val item = concept.image?.let { image ->
            val color = attribute("color")?.color
            // isGraphic is true exactly when a color effect is present.
            EditorMenuImageItem(
                nextLayerId++, concept.name ?: "Image", resolver.templateUri(image.path), concept.isLocked, concept.isShow,
                concept.isSample, outline, shadow, adjusts, position.toTransformInfo(image.width), concept.isAutoLightOn,
                autoLightUri = concept.autoLightUri?.let(resolver::templateUri), color = color, isGraphic = color != null
            )
        } ?: concept.text?.let { text ->
            val font = fontMap[text.font] ?: fontMap.values.first()
            // A font missing from fontMap falls back to the first entry; any style not listed,
            // regular included, is drawn as Typeface.NORMAL.
            val style = when (text.font.style) {
                "bold" -> Typeface.BOLD
                "italic" -> Typeface.ITALIC
                "bold_italic" -> Typeface.BOLD_ITALIC
                else -> Typeface.NORMAL
            }
            // TextItem.font receives the font's source, as addText also does.
            val textItem = TextItem(
                font, font.source, style, text.text, text.textSize, Color.parseColor(text.backgroundColor),
                Color.parseColor(text.textColor), text.characterSpacing, text.lineSpacing, text.allCaps, text.alignment
            )
            // The name falls back to the text itself, and the transform takes the text's width.
            EditorMenuTextItem(
                nextLayerId++, concept.name ?: text.text, textItem, concept.isLocked, concept.isShow, concept.isSample,
                outline, shadow, adjusts, transformInfo = position.toTransformInfo(text.width)
            )
        } ?: return null
        return EditorLayer(this, item, resolver)
    }

    /**
     * Puts [layer] on the canvas at [index] (bottom first; the top when null or out of range) and
     * into the layer list; [select] then selects it, after a short wait when [animate].
     */
    fun addLayer(layer: EditorLayer, select: Boolean, refresh: Boolean, index: Int?, animate: Boolean) {
        // A null index, or one outside 0..size, puts the layer on top: with 3 layers, index 1
        // inserts it second from the bottom and index 7 inserts it at 3.
        val at = index?.takeIf { it in 0..layerView.layers.size } ?: layerView.layers.size
        layerView.addLayer(layer, at)
        // Rows are front first, so the row index mirrors the canvas index: with 4 layers after
        // insertion, canvas index 1 becomes row 4 - 1 - 1 = 2.
        layerList.addLayer(layer.item, layerView.layers.size - 1 - at)
        // With refresh false, redrawing and rebuilding the list are left to the caller.
        if (refresh) refreshEditor()
        if (select) selectLayer(layer.layerId, animate)
    }

    private fun removeLayer(layerId: Int) {
        layerView.removeLayer(layerId)
        // The background is not among items, so it is never removed here.
        layerList.items.firstOrNull { it.layerId == layerId }?.let(layerList::removeLayer)
        // Closing the menus also clears the selection, since the removed layer may be the one
        // whose menu is open.
        onMenuClick()
    }

    /** Shows [item] as the canvas background; opens its menu when asked and no layer is selected. */
    fun applyBackgroundItem(current: EditorLayer?, item: EditorMenuBackgroundItem, openMenu: Boolean, refresh: Boolean) {
        // Canvas and list get the same item object, so both show the same background.
        layerView.backgroundItem = item
        layerList.backgroundItem = item
        // current is the layer already selected; while there is one, its menu stays open.
        if (openMenu && current == null) selectLayer(item.layerId, animate = false)
        if (refresh) refreshEditor()
    }

    /** Selects the layer and opens its menu with its current transform. */
    private fun selectLayer(layerId: Int, animate: Boolean) {
        // The id goes into the exporter's selectionTracker before the coroutine applies the
        // transform.
        templateExporter.selectionTracker.selections += layerId
        lifecycleScope.launch { LayerTransformApplier(animate, this@LayerEditorActivity, layerId).applyTransform() }
    }

    fun updateMenuVisibility(
        isBackgroundMenuVisible: Boolean = false,
        isLayerMenuVisible: Boolean = false,
        isTextMenuVisible: Boolean = false
    ) {
        // The first true flag wins, background before image before text; all false returns to the
        // main menu.
        val menu = when {
            isBackgroundMenuVisible -> EditorMenuType.BACKGROUND
            isLayerMenuVisible -> EditorMenuType.IMAGE
            isTextMenuVisible -> EditorMenuType.TEXT
            else -> EditorMenuType.MAIN
        }
        // switchMenu receives the current menu as the one being left.
        EditorMenuLayout.switchMenu(binding.editorMenuLayout, binding.editorMenuLayout.currentMenu, menu)
    }

    /** Back to the layer list, nothing selected. */
    fun onMenuClick() {
        layerView.clearSelection()
        // The default flags select the main menu.
        updateMenuVisibility()
    }

    fun refreshEditor() {
        // Relayout, redraw the canvas and each layer view, and rebuild the list models, since an
        // item change reaches each of them separately.
        layerView.requestLayout()
        layerView.invalidate()
        layerView.layers.forEach(View::invalidate)
        layerList.requestModelBuild()
    }

    private fun onLayerRowClick(view: View, item: EditorMenuItem) {
        when (view.id) {
            // The list already holds the changed copy; the canvas follows it
            R.id.ic_eye, R.id.ic_lock ->
                if (item is EditorMenuBackgroundItem) layerView.backgroundItem = item else layerView.layer(item.layerId)?.item = item
            else -> selectLayer(item.layerId, animate = false)
        }
    }

    private fun onImageMenuClick(view: View, item: EditorMenuItem) {
        // The cast needs the image menu to hold image items; any other item throws
        // ClassCastException.
        val image = item as EditorMenuImageItem
        val layerId = image.layerId
        when (view.id) {
            // Turning auto light off only clears the flag and keeps autoLightUri; turning it on
            // starts RetouchUploadCoroutine with the original uri.
            R.id.btn_auto_light -> if (image.isAutoLightOn) {
                updateLayer(layerId, isAutoLightOn = false)
            } else {
                lifecycleScope.launch { RetouchUploadCoroutine(templateExporter, image.uri, layerId).run() }
            }
            // A layer missing from the canvas leaves the menus as they are.
            R.id.option_adjust -> layerView.layer(layerId)?.let { layer ->
                binding.adjustMenu.setLayer(layer)
                EditorMenuLayout.switchMenu(binding.editorMenuLayout, binding.editorMenuLayout.currentMenu, EditorMenuType.ADJUST)
            }
            // The option and the unlock button both toggle the lock.
            R.id.option_lock, R.id.ll_lock_btn_unlock -> updateLayer(layerId, isLocked = !image.isLocked)
            R.id.option_duplicate -> {
                // The copy takes the live canvas transform when there is one, else the stored one,
                // shifted by 24 on both axes: a layer at (100, 200) is copied to (124, 224).
                val transform = layerView.layer(layerId)?.transform ?: image.transformInfo
                val copy = image.copy(layerId = nextLayerId++, transformInfo = transform.copy(x = transform.x + 24, y = transform.y + 24))
                // The copy goes one place above the original; a missing original gives
                // indexOfFirst -1, so the copy lands at the bottom, index 0.
                val above = layerView.layers.indexOfFirst { it.layerId == layerId } + 1
                // The copy is selected at once, without a refresh or an animation.
                addLayer(EditorLayer(this, copy, templateExporter.uriResolver), true, false, above, false)
            }
            // removeLayer also closes the deleted layer's menu.
            R.id.option_delete, R.id.option_sample_delete -> removeLayer(layerId)
            R.id.btn_replace, R.id.btn_sample_replace -> {
                // Remembered so onImagePicked swaps the picked picture into this layer.
                replacedLayerId = layerId
                imagePicker.launch("image/*")
            }
            R.id.option_transform -> selectLayer(layerId, animate = true)
            // The shadow toggles between intensity 0.5 and 0 and keeps its other values;
            // isDisabled treats 0 as off.
            R.id.btn_shadow -> updateLayer(layerId, shadow = image.shadow.copy(intensity = if (image.shadow.isDisabled()) 0.5f else 0f))
            // The outline toggles between size 4 and a default Outline.
            R.id.btn_outline -> updateLayer(layerId, outline = if (ViewUtils.isOutlineOff(image.outline)) Outline(size = 4) else Outline())
            // Centres the layer, keeps its image width, and clears effects and auto light, while
            // colour, lock and picture stay; a 1080 × 1920 canvas puts it at (540, 960).
            R.id.btn_reset -> updateLayer(
                layerId,
                transformInfo = TransformInfo(layerView.width / 2f, layerView.height / 2f, imageWidth = image.transformInfo.imageWidth),
                outline = Outline(), shadow = Shadow(), adjusts = emptyList(), isAutoLightOn = false
            )
        }
    }

    /**
     * Changes the given parts of image layer [layerId] (a null keeps the item's own) on the canvas,
     * in the list and in its open menu. With AUTO_LIGHT, [uri] is the retouched picture, shown in
     * place of the original; otherwise it replaces the picture.
     */
    fun updateLayer(
        layerId: Int,
        uri: Uri? = null,
        color: String? = null,
        transformInfo: TransformInfo? = null,
        outline: Outline? = null,
        shadow: Shadow? = null,
        adjusts: List<Adjust>? = null,
        adjustType: AdjustType? = null,
        isLocked: Boolean? = null,
        isAutoLightOn: Boolean? = null
    ) {
        // Only image items change here: a text, background or unknown id does nothing.
        val item = getMenuItem(layerId) as? EditorMenuImageItem ?: return
        val autoLight = adjustType == AdjustType.AUTO_LIGHT
        // With AUTO_LIGHT, uri goes to autoLightUri and the picture stays, so a null uri clears
        // autoLightUri; AUTO_LIGHT also turns auto light on unless isAutoLightOn is given.
        val updated = item.copy(
            uri = uri?.takeIf { !autoLight } ?: item.uri,
            autoLightUri = if (autoLight) uri else item.autoLightUri,
            isAutoLightOn = isAutoLightOn ?: (autoLight || item.isAutoLightOn),
            color = color ?: item.color,
            transformInfo = transformInfo ?: item.transformInfo,
            outline = outline ?: item.outline,
            shadow = shadow ?: item.shadow,
            adjusts = adjusts ?: item.adjusts,
            isLocked = isLocked ?: item.isLocked
        )
        // Only a given transform is written to the canvas layer directly; otherwise the layer
        // keeps its live transform and only its item is replaced.
        transformInfo?.let { layerView.layer(layerId)?.transform = it }
        replaceItem(updated)
    }

    private fun replaceItem(item: EditorMenuImageItem) {
        layerView.layer(item.layerId)?.item = item
        layerList.refreshLayer(item)
        // The open menu is refreshed only when it shows this very layer.
        if (binding.editorMenuLayout.currentMenu == EditorMenuType.IMAGE && binding.imageMenu.menuItem.layerId == item.layerId) {
            binding.imageMenu.setItem(item)
        }
    }

    /** The end of a layer's processing: the new picture on success, else the error popup. */
    fun onLayerProcessed(layerId: Int, isSuccess: Boolean, uri: Uri?, adjustType: AdjustType?) {
        // uri and adjustType both go to updateLayer, so AUTO_LIGHT keeps the original picture and
        // shows the retouched one.
        if (isSuccess) {
            updateLayer(layerId, uri = uri, adjustType = adjustType)
        } else {
            // Each failure builds a new popup, and errorPopup keeps only the latest; its two
            // listeners get 0 and 1.
            errorPopup = ContentPopup(this, ErrorPopupResources.instance, LayerEditorClickListener(this, 0), LayerEditorClickListener(this, 1))
            errorPopup?.show()
        }
    }

    /**
     * Both popup buttons only dismiss it.
     */
    fun handlePrimaryClick() {
        errorPopup?.dismiss()
    }

    fun handleSecondaryClick() {
        errorPopup?.dismiss()
    }

    /**
     * message and cancelable are not used; only the overlay is shown.
     */
    override fun showLoading(message: String?, cancelable: Boolean) {
        binding.loading.isVisible = true
    }

    override fun hideLoading() {
        binding.loading.isVisible = false
    }

    /** Picks an image when [uri] is null; adds the image as a new layer in front. */
    fun insertLayer(uri: Uri?) {
        // With no uri, the picker opens as an insert, so the pick comes back through onImagePicked
        // and ends up here with a uri.
        if (uri == null) {
            replacedLayerId = null
            imagePicker.launch("image/*")
            return
        }
        // A new image is centred and half the canvas wide: on a canvas 1000 wide, it sits at x 500
        // with width 500.
        val transform = TransformInfo(layerView.width / 2f, layerView.height / 2f, imageWidth = layerView.width / 2f)
        val item = EditorMenuImageItem(nextLayerId++, "Image", uri, transformInfo = transform)
        // A null index puts the layer on top, the front of the list, and selects it.
        addLayer(EditorLayer(this, item, templateExporter.uriResolver), true, false, null, false)
    }

    private fun onImagePicked(uri: Uri) {
        // A replace target that has gone, or isn't an image, turns the pick into a new layer.
        val replaced = replacedLayerId?.let { getMenuItem(it) as? EditorMenuImageItem }
        // Replacing clears the sample flag and auto light but keeps the transform and the effects.
        if (replaced == null) insertLayer(uri) else replaceItem(replaced.copy(uri = uri, isSample = false, isAutoLightOn = false))
    }

    /** Adds a text layer in the middle of the canvas and opens its menu. */
    fun addText() {
        val font = fontMap.values.first()
        // Starts with the first fontMap font at size 48, a transparent background and black
        // centred text.
        val text = TextItem(font, font.source, Typeface.NORMAL, "Text", 48f, Color.TRANSPARENT, Color.BLACK, 0f, 0f, false, View.TEXT_ALIGNMENT_CENTER)
        // No image width is given, so TransformInfo's default applies.
        val item = EditorMenuTextItem(nextLayerId++, "Text", text, transformInfo = TransformInfo(layerView.width / 2f, layerView.height / 2f))
        addLayer(EditorLayer(this, item, templateExporter.uriResolver), true, false, null, false)
    }

    fun applyResize(result: ResizeActivity.ResizeResult) {
        // The new aspect ratio is set before the refresh coroutine runs.
        layerView.aspectRatio = result.aspectRatio
        @Suppress("UNCHECKED_CAST")
        lifecycleScope.launch(block = EditorRefreshContinuation(this, null) as suspend CoroutineScope.() -> Unit)
    }

    fun recordState(state: UndoRedoLayerState) {
        undoStates += state
    }

    /** Saves the canvas as a PNG, publishes the result and stores the project. */
    fun saveImage() {
        // The selection is cleared before drawing, so the canvas is drawn with no layer selected.
        layerView.clearSelection()
        // A canvas not yet laid out has size 0; coerceAtLeast(1) keeps createBitmap from throwing
        // on a zero size.
        val bitmap = Bitmap.createBitmap(layerView.width.coerceAtLeast(1), layerView.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        layerView.draw(Canvas(bitmap))
        // The name carries the current time in milliseconds; a null uri ends the save with no
        // result and no stored project.
        val uri = templateExporter.assetStore.saveBitmap(bitmap, "layer_editor_${System.currentTimeMillis()}", Bitmap.CompressFormat.PNG)
            ?: return
        // The popup flag carries over from the current state.
        val shouldShowPopup = templateExporter._uiState.value.shouldShowSaveImagePopup
        templateExporter._uiState.value = SaveGalleryUiModel(SaveImageResult(uri, bitmap.width, bitmap.height), shouldShowPopup)
        storeProject()
    }

    private fun showSaveResult(model: SaveGalleryUiModel) {
        // States without a result, such as the first one from InitialLoad, show nothing.
        val result = model.saveImageResult ?: return
        if (model.shouldShowSaveImagePopup) Toast.makeText(this, "Saved to ${result.uri.path}", Toast.LENGTH_LONG).show()
    }

    override fun onStop() {
        super.onStop()
        // The project is stored at every stop, as well as after each save.
        storeProject()
    }

    /** Stores the project as a template: the layers bottom first, each with its current transform. */
    private fun storeProject() {
        // Rows are front first, so reversing them gives bottom first; each copy gets the canvas's
        // live transform, and mapNotNull drops any item copyItem returns null for.
        val items = layerList.items.reversed().mapNotNull { item ->
            MenuItemUtils.copyItem(item, null, null, null, null, layerView.layer(item.layerId)?.transform)
        }
        // runBlocking holds the main thread until the store finishes, so the project is written
        // before this returns.
        runBlocking { ApplyBackgroundCoroutine(templateExporter, layerList.backgroundItem, items, layerView.aspectRatio).run() }
    }

    companion object {
        /**
         * Negative, so it can't clash with the action numbers 0 to 9 in BUTTON_ACTIONS.
         */
        private const val READ_TEMPLATE = -1

        /** The editor's buttons and the LayerEditorAction each runs. */
        private val BUTTON_ACTIONS = listOf(
            R.id.btn_back to 0, R.id.btn_close_text to 1, R.id.btn_close_adjust to 1, R.id.btn_close_background to 2,
            R.id.btn_download to 3, R.id.btn_save to 4, R.id.btn_export to 5, R.id.btn_layers to 6,
            R.id.btn_insert to 7, R.id.btn_resize to 8, R.id.btn_add_text to 9
        )

        @JvmStatic
        fun hideInitialOverlay(activity: LayerEditorActivity) {
            activity.binding.initialOverlay.isVisible = false
        }
    }
}
