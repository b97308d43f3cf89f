/*
 * Draws one editor layer, image or text. load turns the item into drawing state (visibility,
 * bitmap, colour filter, text paint and shadow), both at construction and on each new item. size,
 * matrix and onDraw place that content from transform, and contains runs the same matrix
 * backwards, so hit tests match what is drawn.
 */
package layers

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.RectF
import android.graphics.Typeface
import android.net.Uri
import android.view.View
import editormenu.EditorMenuItem
import effects.isDisabled
import ixvelio.app.magiccut.screen.editor.main.menu.EditorMenuImageItem
import ixvelio.app.magiccut.screen.editor.main.menu.EditorMenuTextItem
import ixvelio.app.magiccut.util.ViewUtils
import model.TransformInfo
import repository.UriResolver

/**
 * One layer on the canvas: draws its item's picture or text where [transform] puts it (its centre,
 * scale and rotation), with the item's effects. The transform follows drags; the item keeps the
 * one it was given until the editor copies it in.
 */
class EditorLayer(context: Context, item: EditorMenuItem, private val resolver: UriResolver) : View(context) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    private val frame = Paint(Paint.ANTI_ALIAS_FLAG)
    private var bitmap: Bitmap? = null
    private var shownUri: Uri? = null

    var item: EditorMenuItem = item
        set(value) {
            field = value
            load()
        }

    /**
     * Seeded once from the item. Later sets only redraw and are not written back to the item.
     */
    var transform: TransformInfo = item.transformInfo
        set(value) {
            field = value
            invalidate()
        }

    val layerId: Int get() = item.layerId

    init {
        load()
    }

    private fun load() {
        visibility = if (item.isShow) VISIBLE else INVISIBLE
        (item as? EditorMenuImageItem)?.let { image ->
            val uri = image.autoLightUri?.takeIf { image.isAutoLightOn } ?: image.uri
            if (uri != shownUri) {
                // Only a changed uri is decoded again, as when auto light toggles. A failed open
                // or decode leaves bitmap null, so the size is 0 by 0 and nothing draws, and that
                // uri is not retried.
                bitmap = runCatching { resolver.open(uri).use(BitmapFactory::decodeStream) }.getOrNull()
                shownUri = uri
            }
            // A colour string tints every opaque pixel with that colour through SRC_IN and skips
            // the adjustments. A malformed string makes parseColor throw.
            paint.colorFilter = image.color?.let { PorterDuffColorFilter(Color.parseColor(it), PorterDuff.Mode.SRC_IN) }
                ?: ColorMatrixColorFilter(adjustMatrix())
        }
        (item as? EditorMenuTextItem)?.textItem?.let { text ->
            paint.textSize = text.textSize
            paint.color = text.textColor
            paint.letterSpacing = text.characterSpacing
            // Only the font code up to its first underscore names the family, so a code like
            // "serif_bold" asks for "serif" in textStyle.
            paint.typeface = Typeface.create(text.textFont.code.substringBefore('_'), text.textStyle)
        }
        val shadow = item.shadow
        if (shadow.isDisabled()) {
            paint.clearShadowLayer()
        } else {
            // Direction in degrees sets the offset, so distance 10 at 90 degrees gives dx 0 and dy
            // 10, pointing down. Intensity 0.5 becomes alpha 127, replacing the colour's own
            // alpha.
            val angle = Math.toRadians(shadow.direction.toDouble())
            val shadowColor = Color.argb((255 * shadow.intensity).toInt(), Color.red(shadow.color), Color.green(shadow.color), Color.blue(shadow.color))
            paint.setShadowLayer(shadow.blur, shadow.distance * Math.cos(angle).toFloat(), shadow.distance * Math.sin(angle).toFloat(), shadowColor)
        }
        invalidate()
    }

    /** Brightness, contrast and saturation from the item's adjustments (-1 to 1 each). */
    private fun adjustMatrix() = ColorMatrix().apply {
        // Steps apply in list order, each after the ones before it. Brightness adds value times
        // 255 to R, G and B, so 0.2 adds 51. Contrast scales by 1 plus value around 128, so 0.5
        // sends 200 to 236 and keeps 128. Saturation is set to 1 plus value, so -1 gives grey.
        // Unknown ids do nothing.
        item.adjusts.forEach { adjust ->
            val step = when (adjust.id) {
                "brightness" -> ColorMatrix().apply { set(floatArrayOf(1f, 0f, 0f, 0f, adjust.value * 255, 0f, 1f, 0f, 0f, adjust.value * 255, 0f, 0f, 1f, 0f, adjust.value * 255, 0f, 0f, 0f, 1f, 0f)) }
                "contrast" -> (1f + adjust.value).let { s -> val t = 128 * (1 - s); ColorMatrix(floatArrayOf(s, 0f, 0f, 0f, t, 0f, s, 0f, 0f, t, 0f, 0f, s, 0f, t, 0f, 0f, 0f, 1f, 0f)) }
                "saturation" -> ColorMatrix().apply { setSaturation(1f + adjust.value) }
                else -> ColorMatrix()
            }
            postConcat(step)
        }
    }

    private fun lines(): List<String> {
        val text = (item as? EditorMenuTextItem)?.textItem ?: return emptyList()
        // split always yields at least one entry, even for empty text, so maxOf in size never sees
        // an empty list.
        return (if (text.allCaps) text.text.uppercase() else text.text).split('\n')
    }

    private fun lineHeight() = paint.fontSpacing + ((item as? EditorMenuTextItem)?.textItem?.lineSpacing ?: 0f)

    /** The layer's width and height before scale and rotation. */
    private fun size(): Pair<Float, Float> {
        val picture = bitmap
        return when {
            item is EditorMenuTextItem -> Pair(lines().maxOf { paint.measureText(it) }, lines().size * lineHeight())
            picture == null -> Pair(0f, 0f)
            else -> {
                // A positive imageWidth fixes the drawn width, and the height follows the bitmap's
                // ratio, so a 400 by 300 bitmap at width 200 becomes 200 by 150.
                val width = transform.imageWidth.takeIf { it > 0f } ?: picture.width.toFloat()
                Pair(width, width * picture.height / picture.width)
            }
        }
    }

    private fun matrix(width: Float, height: Float) = Matrix().apply {
        // The steps move the centre to the origin, scale, rotate about the centre, then move, so
        // transform.x and y are the layer's centre on the canvas. For example, 100 by 50 at scale
        // 2 and (300, 200) spans 200 to 400 across and 150 to 250 down.
        postTranslate(-width / 2, -height / 2)
        postScale(transform.scaleX, transform.scaleY)
        postRotate(transform.rotation)
        postTranslate(transform.x, transform.y)
    }

    /** Whether the canvas point (x, y) falls on this layer. */
    fun contains(x: Float, y: Float): Boolean {
        val (width, height) = size()
        val inverse = Matrix()
        if (!matrix(width, height).invert(inverse)) return false
        val point = floatArrayOf(x, y)
        inverse.mapPoints(point)
        // A zero scale has no inverse and never hits. Otherwise, on that 100 by 50 layer, the
        // point (300, 200) maps to (50, 25), which is inside.
        return point[0] in 0f..width && point[1] in 0f..height
    }

    override fun onDraw(canvas: Canvas) {
        val (width, height) = size()
        canvas.save()
        canvas.concat(matrix(width, height))
        val text = (item as? EditorMenuTextItem)?.textItem
        if (text != null) {
            frame.style = Paint.Style.FILL
            frame.color = text.backgroundColor
            canvas.drawRect(0f, 0f, width, height, frame)
            lines().forEachIndexed { i, line ->
                val x = when (text.textAlignment) {
                    TEXT_ALIGNMENT_CENTER -> (width - paint.measureText(line)) / 2
                    TEXT_ALIGNMENT_TEXT_END, TEXT_ALIGNMENT_VIEW_END -> width - paint.measureText(line)
                    else -> 0f
                }
                // ascent is negative, so subtracting it puts the first line's top at 0 and each
                // later line one lineHeight lower.
                canvas.drawText(line, x, i * lineHeight() - paint.ascent(), paint)
            }
        } else {
            bitmap?.let { canvas.drawBitmap(it, null, RectF(0f, 0f, width, height), paint) }
        }
        frame.style = Paint.Style.STROKE
        if (!ViewUtils.isOutlineOff(item.outline)) {
            frame.color = item.outline.color
            frame.strokeWidth = item.outline.size.toFloat()
            canvas.drawRect(0f, 0f, width, height, frame)
        }
        if (isSelected) {
            frame.color = SELECTION_COLOR
            frame.strokeWidth = 2f
            canvas.drawRect(0f, 0f, width, height, frame)
        }
        canvas.restore()
    }

    companion object {
        private const val SELECTION_COLOR = 0xFFAB47BC.toInt()
    }
}
