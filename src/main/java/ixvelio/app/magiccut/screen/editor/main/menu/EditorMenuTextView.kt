/*
 * Shows a text layer's menu as a scrolling column: the title, then a preview carrying the layer's
 * text, text colour and background colour. item stays null until setItem, which stores the item
 * and refreshes both views.
 */
package ixvelio.app.magiccut.screen.editor.main.menu

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView

/** The text layer's menu: its title and its text as it looks. */
class EditorMenuTextView(context: Context, attrs: AttributeSet?) : NestedScrollView(context, attrs) {
    val scrollView: NestedScrollView get() = this
    var item: EditorMenuTextItem? = null
        private set
    private val title = TextView(context)
    private val preview = TextView(context)

    init {
        addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(title)
            addView(preview)
        })
    }

    /**
     * The preview takes only the text and its two colours, not the font, size or spacing.
     */
    fun setItem(item: EditorMenuTextItem) {
        this.item = item
        title.text = item.title
        preview.text = item.textItem.text
        preview.setTextColor(item.textItem.textColor)
        preview.setBackgroundColor(item.textItem.backgroundColor)
    }
}
