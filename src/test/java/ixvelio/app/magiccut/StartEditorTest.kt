/*
 * Driven by system properties. It loads a template from JSON or falls back to the sample, starts
 * the editor, and replays the clicks and taps in order with idling and sleeps after each. It then
 * draws the whole window to a PNG and prints the editor's state. Only a run with no template and
 * no clicks asserts anything.
 */
package ixvelio.app.magiccut

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import com.google.gson.Gson
import ixvelio.app.magiccut.data.template.Template
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The start command (README): opens the editor on a template (-Dtemplate=file.json, else the
 * sample), clicks the views named in -Dclicks (resource ids, or tap:x:y on the canvas;
 * comma-separated), writes the screen
 * to target/editor.png (or -Dout) and prints what it shows.
 */
class StartEditorTest : EditorTest() {
    @Test
    fun startsTheEditor() {
        // An empty -Dtemplate counts as absent.
        val template = System.getProperty("template")?.takeIf { it.isNotEmpty() }
            ?.let { Gson().fromJson(File(it).readText(), Template::class.java) } ?: sampleTemplate()
        val activity = startEditor(template)
        // Blank names between commas are skipped, and names keep their spaces until they are
        // trimmed below.
        System.getProperty("clicks")?.split(',')?.filter { it.isNotBlank() }?.forEach { name ->
            if (name.startsWith("tap:")) {
                // tap:x:y taps the canvas there
                val (x, y) = name.split(':').drop(1).map(String::toFloat)
                // A down and then an up at the same point, both at time 0, make a tap with no
                // movement.
                listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
                    activity.layerView.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, x, y, 0))
                }
            } else {
                // getIdentifier gives 0 for a name with no id resource, and then no view is found.
                activity.findViewById<View>(activity.resources.getIdentifier(name.trim(), "id", activity.packageName)).performClick()
            }
            // Let work off the main thread (the retouch server) come back
            repeat(20) { idle(); Thread.sleep(50) }
        }
        // Let pictures that load off the main thread show
        repeat(20) { idle(); Thread.sleep(50) }
        val root = activity.window.decorView
        val screen = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(screen))
        // A relative -Dout path resolves against the working folder.
        val out = File(System.getProperty("out") ?: "target/editor.png").absoluteFile
        out.outputStream().use { screen.compress(Bitmap.CompressFormat.PNG, 100, it) }

        println("Editor on template ${template.id}, screen written to $out")
        println("Loading overlay shown: ${activity.binding.initialOverlay.isVisible}")
        println("Canvas ${activity.layerView.width}x${activity.layerView.height}, ratio ${activity.layerView.aspectRatio}, background ${activity.layerView.backgroundItem}")
        activity.getLayers().forEach { println("  layer ${it.layerId} ${it.item.title}: shown=${it.isVisible} selected=${it.isSelected} ${it.transform}") }
        // The background row's title is added last, behind the layers.
        println("Layer list (front first): ${activity.layerList.items.map { it.title } + activity.layerList.backgroundItem.title}")
        println("Open menu: ${activity.binding.editorMenuLayout.currentMenu}")
        println("Texts on screen: ${texts(root)}")
        // Peeking leaves the started activity queued.
        val next = shadowOf(activity).peekNextStartedActivity()
        // Mode 0 is MODE_PRIVATE, the same "editor" file that ExportTest reads.
        println("Stored template: ${activity.getSharedPreferences("editor", 0).getString("template_${template.id}", null)}")
        println("Opened over it: ${activity.supportFragmentManager.fragments.map { it.tag }}, popup ${ShadowDialog.getLatestDialog()?.isShowing}, screen ${next?.component?.shortClassName ?: next?.action}")
        if (System.getProperty("template") == null && System.getProperty("clicks") == null) {
            assertFalse(activity.binding.initialOverlay.isVisible)
            assertEquals(listOf("Red", "Green", "Hello"), activity.getLayers().map { it.item.title })
        }
    }

    /**
     * Collects the non-empty texts of shown TextViews, depth first in child order, including
     * buttons as TextView subclasses; a hidden parent hides its whole subtree.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
