/*
 * Base for a layer's menu panel: subclasses supply the item and the option views, and the two
 * update methods copy the item's state into those views' activated and enabled flags. Both methods
 * read menuItem on every call, so they must run again after the item changes.
 */
package editormenu

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.widget.NestedScrollView
import effects.isDisabled
import ixvelio.app.magiccut.customview.LayerActionItemView
import ixvelio.app.magiccut.util.ViewUtils

/** A layer's menu: shows its item's options and their state. */
abstract class EditorMenuView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    abstract val menuItem: EditorMenuItem
    abstract val outlineView: LayerActionItemView
    abstract val shadowView: LayerActionItemView
    abstract val optionLockView: LayerActionItemView
    abstract val adjustView: LayerActionItemView
    abstract val scrollView: NestedScrollView

    /** Marks the options that are on: outline, shadow, lock and adjustments. */
    fun updateOption() {
        // Activation recolours the option's label through LayerActionItemView.setActivated.
        outlineView.isActivated = !ViewUtils.isOutlineOff(menuItem.outline)
        shadowView.isActivated = !menuItem.shadow.isDisabled()
        optionLockView.isActivated = menuItem.isLocked
        // Any adjustment at all marks the adjust option as on.
        adjustView.isActivated = menuItem.adjusts.isNotEmpty()
    }

    /** A sample's effects can't be edited: their options are disabled. */
    fun updateOptionSample() {
        // Disabling also fades each option to 40% opacity through LayerActionItemView.setEnabled.
        listOf(outlineView, shadowView, adjustView).forEach { it.isEnabled = !menuItem.isSample }
    }
}
