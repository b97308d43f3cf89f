/*
 * Opens the editor and selects the red image layer as a tap would. The tests then click the image
 * menu's and adjust panel's views and read the layer's menu item back through getMenuItem(1) after
 * each step.
 */
package ixvelio.app.magiccut

import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import effects.isDisabled
import ixvelio.app.magiccut.screen.editor.main.LayerEditorActivity
import ixvelio.app.magiccut.screen.editor.main.menu.EditorMenuImageItem
import model.Adjust
import model.EditorMenuType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The image layer's menu and the adjustment panel. */
class ImageMenuTest : EditorTest() {
    /**
     * onLayerClick(1) selects layer 1, Red, and the idle lets the image menu open.
     */
    private fun openRed(): LayerEditorActivity = startEditor().also { activity ->
        activity.layerView.onLayerClick!!(1)
        idle()
    }

    private fun item(activity: LayerEditorActivity) = activity.getMenuItem(1) as EditorMenuImageItem

    @Test
    fun setItemShowsOnePanelAndTheAutoLightState() {
        val activity = openRed()
        val menu = activity.binding.imageMenu
        // Visibility of the unlock panel, the sample row and the scroller, in that order; each
        // state set below shows exactly one of them.
        val shown = { listOf(menu.binding.unlock.root, menu.binding.llSample, menu.binding.scroller).map { it.visibility == View.VISIBLE } }
        assertEquals(EditorMenuType.IMAGE, activity.binding.editorMenuLayout.currentMenu)
        assertEquals(listOf(false, false, true), shown())
        // A locked item shows the unlock panel even when it is also a sample.
        menu.setItem(item(activity).copy(isLocked = true, isSample = true))
        assertEquals(listOf(true, false, false), shown())
        menu.setItem(item(activity).copy(isSample = true, isAutoLightOn = true))
        assertEquals(listOf(false, true, false), shown())
        // With auto light on, the auto-light button's text turns purple_400.
        assertEquals(ContextCompat.getColor(activity, R.color.purple_400), menu.binding.btnAutoLight.textView.currentTextColor)
    }

    @Test
    fun buttonsEditTheLayer() {
        val activity = openRed()
        val menu = activity.binding.imageMenu.binding
        // Each click idles, so work the click posts has run before the next assertion.
        fun click(view: View) = view.performClick().also { idle() }
        click(menu.btnShadow)
        click(menu.btnOutline)
        assertFalse(item(activity).shadow.isDisabled())
        // Turning the outline on gives it size 4; the reset sets it back to 0 and disables the
        // shadow.
        assertEquals(4, item(activity).outline.size)
        click(menu.btnReset)
        assertTrue(item(activity).shadow.isDisabled())
        assertEquals(0, item(activity).outline.size)
        click(menu.optionLock)
        assertTrue(item(activity).isLocked)
        click(menu.unlock.llLockBtnUnlock)
        assertFalse(item(activity).isLocked)
        // Clicking the swatch at adapter position 2 sets the colour "#FFE53935".
        menu.rvColor.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertEquals("#FFE53935", item(activity).color)
        click(menu.optionDuplicate)
        assertEquals(listOf("Red", "Red", "Green", "Hello"), activity.getLayers().map { it.item.title })
        // Layer 1 is selected again before replacing and deleting.
        activity.layerView.onLayerClick!!(1)
        idle()
        click(menu.btnReplace)
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(activity).nextStartedActivityForResult.intent.action)
        click(menu.optionDelete)
        assertEquals(listOf("Red", "Green", "Hello"), activity.getLayers().map { it.item.title })
        assertEquals(EditorMenuType.MAIN, activity.binding.editorMenuLayout.currentMenu)
    }

    @Test
    fun aSliderChangesTheLayersAdjustments() {
        val activity = openRed()
        activity.binding.imageMenu.binding.optionAdjust.performClick()
        assertEquals(EditorMenuType.ADJUST, activity.binding.editorMenuLayout.currentMenu)
        val slider = activity.binding.adjustMenu.sliders.getValue("brightness")
        slider.progress = 150
        // The listener is called by hand with fromUser true, as a drag would report it, and
        // progress 150 is expected to give brightness 0.5.
        shadowOf(slider).onSeekBarChangeListener.onProgressChanged(slider, 150, true)
        assertEquals(listOf(Adjust("brightness", 0.5f)), activity.layerView.layer(1)!!.item.adjusts)
    }
}
