/*
 * Drives the editor's toolbar buttons under Robolectric and checks their results. Download depends
 * on PurchaseDataSource: unpaid users get a dialog, and paid ones get a saved PNG. Resize and
 * insert go through activity results, which the test feeds back by hand through Robolectric
 * shadows. Add text opens the text menu, whose close button returns to the main menu.
 */
package ixvelio.app.magiccut

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.resize.state.ResizeLayerState
import com.google.firebase.analytics.FirebaseAnalytics
import data.PurchaseDataSource
import ixvelio.app.magiccut.screen.editor.main.menu.EditorMenuTextItem
import ixvelio.app.magiccut.screen.editor.resize.ResizeActivity
import java.io.File
import model.EditorMenuType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The editor's buttons (LayerEditorAction). */
class EditorActionsTest : EditorTest() {
    @Test
    fun downloadAsksUnpaidUsersAndSavesForPayingOnes() {
        val activity = startEditor()
        activity.findViewById<android.view.View>(R.id.btn_download).performClick()
        idle()
        // Unpaid: the download dialog opens with the editor's service tag, and nothing is saved
        // yet.
        val dialog = activity.supportFragmentManager.findFragmentByTag("SimpleDownloadImageFragment") as DialogFragment
        assertEquals("layer_editor", dialog.requireArguments().getString("BUNDLE_SERVICE"))
        assertEquals(null, activity.templateExporter._uiState.value.saveImageResult)
        // Once marked as paid, the same button saves at once without the dialog.
        GlobalContext.get().get<PurchaseDataSource>().setPurchasedForTest(true)
        activity.findViewById<android.view.View>(R.id.btn_download).performClick()
        val saved = activity.templateExporter._uiState.value.saveImageResult!!
        // In a PNG file, bytes 1 to 3 spell PNG, after the first signature byte.
        assertTrue(File(saved.uri.path!!).readBytes().copyOfRange(1, 4).contentEquals("PNG".toByteArray()))
        // The saved width matches the canvas width.
        assertEquals(activity.layerView.width, saved.width)
    }

    @Test
    fun resizeAndInsertRoundTrips() {
        val activity = startEditor()
        activity.findViewById<android.view.View>(R.id.btn_resize).performClick()
        idle()
        val request = shadowOf(activity).nextStartedActivityForResult
        // Builds the resize screen from the very intent the editor sent, then taps the view at
        // index 3 of its root layout.
        val resize = Robolectric.buildActivity(ResizeActivity::class.java, request.intent).setup().get()
        ((resize.window.decorView.findViewById<ViewGroup>(android.R.id.content)).getChildAt(0) as ViewGroup).getChildAt(3).performClick()
        shadowOf(activity).receiveResult(request.intent, shadowOf(resize).resultCode, shadowOf(resize).resultIntent)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent())
        idle()
        // The chosen ratio is expected to be 16:9, within 0.05 of about 1.78.
        assertEquals(16f / 9, activity.layerView.width.toFloat() / activity.layerView.height, 0.05f)
        // The resize is kept as the only undo step.
        assertEquals(ResizeActivity.ratios[3], (activity.undoStates.single() as ResizeLayerState).resizeResult.aspectRatio)

        activity.findViewById<android.view.View>(R.id.btn_insert).performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult
        val picked = File(templateImage("elsewhere", "blue.png", Color.BLUE))
        // Returns the picked file's uri as the picker's result.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(File(app.filesDir, "templates/$picked"))))
        idle()
        // The inserted picture becomes the top layer and opens the image menu.
        assertEquals("Image", activity.getLayers().last().item.title)
        assertEquals(EditorMenuType.IMAGE, activity.binding.editorMenuLayout.currentMenu)
        // Analytics events are recorded by name, and both buttons must have logged theirs.
        val events = FirebaseAnalytics.instance.events.map { it.first }
        assertTrue(events.containsAll(listOf("TEMPLATE_EDITOR_CLICK_RESIZE", "TEMPLATE_EDITOR_CLICK_INSERT")))
    }

    @Test
    fun addTextThenBack() {
        val activity = startEditor()
        activity.findViewById<android.view.View>(R.id.btn_add_text).performClick()
        idle()
        // Adding text puts a text layer on top and opens the text menu.
        assertTrue(activity.getLayers().last().item is EditorMenuTextItem)
        assertEquals(EditorMenuType.TEXT, activity.binding.editorMenuLayout.currentMenu)
        assertTrue(FirebaseAnalytics.instance.events.any { it.first == "TEMPLATE_EDITOR_CLICK_ADD_TEXT" })
        activity.findViewById<android.view.View>(R.id.btn_close_text).performClick()
        assertEquals(EditorMenuType.MAIN, activity.binding.editorMenuLayout.currentMenu)
        activity.findViewById<android.view.View>(R.id.btn_back).performClick()
        // Back from the main menu finishes the editor.
        assertTrue(activity.isFinishing)
    }
}
