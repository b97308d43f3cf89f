/*
 * Sizes, paints and handles touches for the editor canvas. onMeasure fits the largest aspectRatio
 * box into the offered space, and onDraw paints the background beneath the EditorLayer children,
 * which draw in child order with the last on top. Layers are plain children, so adding, removing
 * and reordering edit the child list, and layers reads it afresh on every call. touched, lastX,
 * lastY and dragged carry one gesture from ACTION_DOWN to ACTION_UP.
 */
package layers

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.core.view.children
import androidx.core.view.isVisible
import ixvelio.app.magiccut.data.template.AspectRatio
import ixvelio.app.magiccut.screen.editor.main.menu.EditorMenuBackgroundItem
import repository.UriResolver
import kotlin.math.abs
import kotlin.math.min

/**
 * The canvas: the background, then the layers bottom first, in the largest box of [aspectRatio]
 * that fits. A tap reports the layer under it (the background where there is none); a drag moves
 * an unlocked layer.
 */
class LayerView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var aspectRatio = AspectRatio(1, 1)
        set(value) {
            field = value
            requestLayout()
        }

    var backgroundItem: EditorMenuBackgroundItem? = null
        set(value) {
            // The eye and lock change the item but not its picture: decode only a new one
            if (value?.uri != field?.uri) {
                // Decoding runs on the calling thread; an unreadable or missing picture leaves no
                // bitmap, so only the colour is drawn.
                backgroundBitmap = value?.uri?.let { uri ->
                    runCatching { UriResolver(context).open(uri).use(BitmapFactory::decodeStream) }.getOrNull()
                }
            }
            field = value
            invalidate()
        }

    /**
     * Called on every ACTION_UP with the touched layer's id, or
     * EditorMenuBackgroundItem.BACKGROUND_LAYER_ID when the touch began over no visible layer.
     */
    var onLayerClick: ((Int) -> Unit)? = null

    private var backgroundBitmap: Bitmap? = null
    private var touched: EditorLayer? = null
    private var lastX = 0f
    private var lastY = 0f
    private var dragged = false

    val layers: List<EditorLayer> get() = children.filterIsInstance<EditorLayer>().toList()

    init {
        // FrameLayout skips onDraw by default; without this the background would never be painted.
        setWillNotDraw(false)
    }

    fun layer(layerId: Int) = layers.firstOrNull { it.layerId == layerId }

    fun addLayer(layer: EditorLayer, index: Int) = addView(layer, index, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

    fun removeLayer(layerId: Int) = layer(layerId)?.let(::removeView)

    /** Puts the layers in the order of [layerIds], bottom first. */
    fun reorder(layerIds: List<Int>) {
        // Layers whose ids are not in layerIds are removed and not added back; ids with no layer
        // are skipped.
        val byId = layers.associateBy { it.layerId }
        removeAllViews()
        layerIds.forEachIndexed { i, id -> byId[id]?.let { addLayer(it, i) } }
    }

    fun clearSelection() = layers.forEach { it.isSelected = false }

    /**
     * Other layers stay selected, so call clearSelection first to keep a single selection.
     */
    fun selectLayer(layerId: Int) {
        layer(layerId)?.isSelected = true
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec).toFloat()
        val height = MeasureSpec.getSize(heightMeasureSpec).toFloat()
        // Example: 1080 by 1920 offered at 16:9 gives scale min(67.5, 213.3) = 67.5, so the view
        // becomes 1080 by 607; the measure modes are ignored.
        val scale = min(width / aspectRatio.width, height / aspectRatio.height)
        super.onMeasure(
            MeasureSpec.makeMeasureSpec((aspectRatio.width * scale).toInt(), MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec((aspectRatio.height * scale).toInt(), MeasureSpec.EXACTLY)
        )
    }

    override fun onDraw(canvas: Canvas) {
        // A hidden or missing background draws nothing, leaving the canvas transparent under the
        // layers.
        val background = backgroundItem?.takeIf { it.isShow } ?: return
        canvas.drawColor(background.color)
        backgroundBitmap?.let { canvas.drawBitmap(it, null, RectF(0f, 0f, width.toFloat(), height.toFloat()), null) }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // lastOrNull picks the topmost visible layer under the finger, since later
                // children draw over earlier ones.
                touched = layers.lastOrNull { it.isVisible && it.contains(event.x, event.y) }
                lastX = event.x
                lastY = event.y
                dragged = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.x - lastX
                val dy = event.y - lastY
                // Until the drag starts, lastX and lastY stay at the down point, so the slop test
                // uses the whole distance: with a slop of 8, moving 5 right and 4 down gives 9,
                // and the layer then moves by (5, 4) at once, losing nothing.
                dragged = dragged || abs(dx) + abs(dy) > ViewConfiguration.get(context).scaledTouchSlop
                touched?.takeIf { dragged && !it.item.isLocked }?.let { layer ->
                    layer.transform = layer.transform.copy(x = layer.transform.x + dx, y = layer.transform.y + dy)
                    lastX = event.x
                    lastY = event.y
                }
            }
            MotionEvent.ACTION_UP -> onLayerClick?.invoke(touched?.layerId ?: EditorMenuBackgroundItem.BACKGROUND_LAYER_ID)
        }
        // Claiming every event keeps the rest of the gesture, its moves and its up, coming to this
        // view.
        return true
    }
}
