/*
 * Starts LayerEditorActivity on the sample template and checks it both during loading and after
 * idle() has run the posted loading work. Afterwards the overlay is gone, three layers exist in
 * template order, the list shows them front first, and the canvas draws the background and the red
 * picture. Without a template, setup throws.
 */
package ixvelio.app.magiccut

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import androidx.core.view.isVisible
import ixvelio.app.magiccut.screen.editor.main.LayerEditorActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** The editor loads its template. */
class EditorLoadTest : EditorTest() {
    @Test
    fun loadsLayersInOrderWithTheBackground() {
        // The intent is built here rather than through startEditor, because startEditor would idle
        // and hide the loading state checked next.
        val intent = Intent(app, LayerEditorActivity::class.java).putExtra("data", sampleTemplate())
        val activity = Robolectric.buildActivity(LayerEditorActivity::class.java, intent).setup().get()
        assertTrue(activity.templateExporter.isLoading)
        idle()
        assertFalse(activity.templateExporter.isLoading)
        assertFalse(activity.binding.initialOverlay.isVisible)
        // The concept with neither picture nor text makes no layer
        assertEquals(listOf("Red", "Green", "Hello"), activity.getLayers().map { it.item.title })
        assertEquals(listOf("Hello", "Green", "Red"), activity.layerList.items.map { it.title })
        // The adapter counts one row more than the three layers.
        assertEquals(4, activity.binding.rvLayers.adapter!!.itemCount)
        // Pixel 1,1 should show the template's background colour, and 45,70 is the red concept's
        // transform position.
        assertEquals(Color.rgb(200, 230, 255), pixel(activity, 1, 1))
        assertEquals(Color.RED, pixel(activity, 45, 70))
    }

    @Test
    fun aMissingTemplateThrows() {
        val intent = Intent(app, LayerEditorActivity::class.java)
        assertThrows(NullPointerException::class.java) { Robolectric.buildActivity(LayerEditorActivity::class.java, intent).setup() }
    }

    /**
     * Draws the laid-out layer view into a new bitmap of its own size and reads one ARGB pixel; a
     * view with zero width or height would make createBitmap throw.
     */
    private fun pixel(activity: LayerEditorActivity, x: Int, y: Int): Int {
        val view = activity.layerView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap.getPixel(x, y)
    }
}
