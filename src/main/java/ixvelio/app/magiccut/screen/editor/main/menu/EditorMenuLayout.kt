/*
 * Stacks the editor's menus in one frame; switchMenu swaps which child is visible.
 */
package ixvelio.app.magiccut.screen.editor.main.menu

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.view.isVisible
import model.EditorMenuType

/** Holds the editor's menus, one child per EditorMenuType in its order, and shows one at a time. */
class EditorMenuLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var currentMenu = EditorMenuType.MAIN

    companion object {
        /**
         * A child must exist at each enum ordinal. from is not checked against currentMenu, and
         * when from equals to the menu is hidden, then shown again.
         */
        fun switchMenu(layout: EditorMenuLayout, from: EditorMenuType, to: EditorMenuType) {
            layout.getChildAt(from.ordinal).isVisible = false
            layout.getChildAt(to.ordinal).isVisible = true
            layout.currentMenu = to
        }
    }
}
