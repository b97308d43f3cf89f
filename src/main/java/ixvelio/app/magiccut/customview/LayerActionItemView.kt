/*
 * Builds its two children in code at construction, reading the icon and the label from the XML
 * attributes once. The activated and enabled overrides keep the framework state and add visible
 * effects on top of it: the label colour and the opacity of the whole view.
 */
package ixvelio.app.magiccut.customview

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import ixvelio.app.magiccut.R

/**
 * A menu button: an icon and a word, both from android:src and android:text. Activated (an
 * effect that is on) shows the word in the accent colour; disabled fades it.
 */
class LayerActionItemView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    val imageView = ImageView(context)
    val textView = TextView(context)

    init {
        isClickable = true
        // Attribute ids in ascending order, as obtainStyledAttributes requires
        val values = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.src, android.R.attr.text))
        imageView.setImageDrawable(values.getDrawable(0))
        textView.text = values.getText(1)
        // The TypedArray must be recycled once read, so both values are taken before this.
        values.recycle()
        // 32 dp in pixels: at density 2.0 the icon is 64 px square, and the label starts 32 px
        // after it.
        val size = (32 * resources.displayMetrics.density).toInt()
        addView(imageView, LayoutParams(size, size))
        addView(textView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply { marginStart = size / 2 })
    }

    override fun setActivated(activated: Boolean) {
        super.setActivated(activated)
        textView.setTextColor(ContextCompat.getColor(context, if (activated) R.color.purple_400 else R.color.dark))
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Alpha covers icon and label together; enabling restores full opacity.
        alpha = if (enabled) 1f else 0.4f
    }
}
