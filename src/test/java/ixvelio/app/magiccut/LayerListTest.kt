/*
 * Drives the layer list rows, onLayerMoved, addLayer and touches on the canvas, then checks that
 * the list, the canvas layers and the open menu agree.
 */
package ixvelio.app.magiccut

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import ixvelio.app.magiccut.screen.editor.main.LayerEditorActivity
import ixvelio.app.magiccut.screen.editor.main.menu.EditorMenuImageItem
import model.EditorMenuType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

/** The layer list, and selecting a layer. */
class LayerListTest : EditorTest() {
    /**
     * Searches only the list's current child views, so the row must be laid out; first throws
     * NoSuchElementException when no row has the title.
     */
    private fun row(activity: LayerEditorActivity, title: String): View {
        val list = activity.binding.rvLayers
        return (0 until list.childCount).map(list::getChildAt)
            .first { it.findViewById<android.widget.TextView>(R.id.title).text == title }
    }

    @Test
    fun eyeAndLockChangeTheLayerAndTheirRow() {
        val activity = startEditor()
        row(activity, "Green").findViewById<View>(R.id.ic_eye).performClick()
        idle()
        assertEquals(View.INVISIBLE, activity.layerView.layer(2)!!.visibility)
        // A hidden layer's eye icon is dimmed to 0.3, while a locked layer's lock icon below stays
        // at full alpha 1.
        assertEquals(0.3f, row(activity, "Green").findViewById<View>(R.id.ic_eye).alpha)
        row(activity, "Red").findViewById<View>(R.id.ic_lock).performClick()
        idle()
        assertTrue(activity.getMenuItem(1)!!.isLocked)
        assertEquals(1f, row(activity, "Red").findViewById<View>(R.id.ic_lock).alpha)
    }

    @Test
    fun movingARowReordersTheCanvas() {
        val activity = startEditor()
        // Positions are in the list's front-first order. Hello, Green, Red becomes Red, Hello,
        // Green, and the canvas, back first, becomes Green, Hello, Red.
        activity.onLayerMoved(2, 0, activity.getMenuItem(1)!!)
        assertEquals(listOf("Red", "Hello", "Green"), activity.layerList.items.map { it.title })
        assertEquals(listOf("Green", "Hello", "Red"), activity.getLayers().map { it.item.title })
    }

    @Test
    fun addingOutOfRangeGoesToTheFront() {
        val activity = startEditor()
        val extra = (activity.getMenuItem(1) as EditorMenuImageItem).copy(layerId = 9, title = "Extra")
        // Position 7 is past the three layers, so the item goes to index 0, the front.
        activity.layerList.addLayer(extra, 7)
        assertSame(extra, activity.layerList.items.first())
    }

    @Test
    fun tappingAMovedTextLayerOpensTheTextMenu() {
        val activity = startEditor()
        // Starts on Hello's transform position 64,25 and drags by 20,20, so the layer ends at
        // 84,45, and the up opens the text menu.
        touch(activity, MotionEvent.ACTION_DOWN, 64f, 25f)
        touch(activity, MotionEvent.ACTION_MOVE, 84f, 45f)
        touch(activity, MotionEvent.ACTION_UP, 84f, 45f)
        idle()
        assertEquals(EditorMenuType.TEXT, activity.binding.editorMenuLayout.currentMenu)
        val item = activity.binding.textMenu.item!!
        assertEquals("Hello", item.title)
        assertEquals(84f to 45f, item.transformInfo.x to item.transformInfo.y)
        assertTrue(activity.layerView.layer(item.layerId)!!.isSelected)
    }

    private fun touch(activity: LayerEditorActivity, action: Int, x: Float, y: Float) {
        val time = SystemClock.uptimeMillis()
        activity.layerView.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0))
    }
}
