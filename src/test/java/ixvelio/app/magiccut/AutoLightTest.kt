/*
 * Checks the image menu's auto light end to end under Robolectric. autoLight opens the editor on a
 * one-layer template whose picture is a single colour, selects that layer and taps the button.
 * waitFor then pumps the main looper while the retouch request runs in the background. One test
 * runs the stub server and checks the new picture and the hidden overlay; the other runs no server
 * and checks the error popup.
 */
package ixvelio.app.magiccut

import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.View
import ixvelio.app.magiccut.data.template.Concept
import ixvelio.app.magiccut.data.template.Image
import ixvelio.app.magiccut.data.template.Position
import ixvelio.app.magiccut.data.template.Template
import ixvelio.app.magiccut.screen.editor.main.LayerEditorActivity
import ixvelio.app.magiccut.screen.editor.main.menu.EditorMenuImageItem
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import popup.ContentPopup
import retouch.RetouchServer

/** Auto light through the retouch server (stubs/), and its error popup. */
class AutoLightTest : EditorTest() {
    private fun autoLight(): LayerEditorActivity {
        val image = Image(templateImage("dim", "dim.png", Color.rgb(50, 100, 150)), 60f, 60f)
        val activity = startEditor(Template("dim", layers = listOf(Concept("a", image, transform = Position(40f, 40f)))))
        // Calls the canvas's click callback just as a tap on layer 1 would.
        activity.layerView.onLayerClick!!(1)
        idle()
        activity.binding.imageMenu.binding.btnAutoLight.performClick()
        return activity
    }

    private fun waitFor(done: () -> Boolean) {
        // Polls for about five seconds, 100 times 50 ms, and returns quietly on timeout, so the
        // assertions that follow report the failure.
        repeat(100) {
            idle()
            if (done()) return
            Thread.sleep(50)
        }
    }

    @Test
    fun theLayerShowsTheLevelledPicture() {
        // The port that R.string.retouch_url names
        val server = RetouchServer.start(8765)
        try {
            val activity = autoLight()
            val item = { activity.layerView.layer(1)!!.item as EditorMenuImageItem }
            waitFor { item().isAutoLightOn }
            val path = item().autoLightUri!!.path!!
            // The retouched picture must be saved inside the template's own folder.
            assertTrue(path.startsWith(File(app.filesDir, "templates/dim").path))
            val pixel = File(path).inputStream().use(BitmapFactory::decodeStream).getPixel(0, 0)
            assertEquals(Color.rgb(0, 128, 255), pixel)
            assertEquals(View.GONE, activity.binding.loading.visibility)
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun aServerDownShowsTheErrorPopup() {
        val activity = autoLight()
        // With no server on the port, the request fails and an error popup appears.
        waitFor { ShadowDialog.getLatestDialog() is ContentPopup }
        val popup = ShadowDialog.getLatestDialog() as ContentPopup
        assertEquals(activity.getString(R.string.popup_error_unknown_title), popup.titleView.text)
        popup.primaryButton.performClick()
        assertFalse(popup.isShowing)
        assertFalse((activity.layerView.layer(1)!!.item as EditorMenuImageItem).isAutoLightOn)
    }
}
