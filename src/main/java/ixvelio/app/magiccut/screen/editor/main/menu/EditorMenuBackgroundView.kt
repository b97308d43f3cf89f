/*
 * Shows the background item's settings as a scrolling column, with its title above a full-width
 * colour swatch. setItem is the only way in: it stores the item and repaints both views, so item
 * stays null until the first call.
 */
package ixvelio.app.magiccut.screen.editor.main.menu

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView

/** The background's menu: its title and colour. */
class EditorMenuBackgroundView(context: Context, attrs: AttributeSet?) : NestedScrollView(context, attrs) {
    val scrollView: NestedScrollView get() = this
    var item: EditorMenuBackgroundItem? = null
        private set
    private val title = TextView(context)
    private val swatch = View(context)

    init {
        addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(title)
            // The 96 is raw pixels, since LayoutParams take pixels.
            addView(swatch, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 96))
        })
    }

    fun setItem(item: EditorMenuBackgroundItem) {
        this.item = item
        title.text = item.title
        swatch.setBackgroundColor(item.color)
    }
}
