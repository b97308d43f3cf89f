/*
 * Base for the editor tests, run under Robolectric with native graphics. It builds a sample
 * Template whose pictures are written as real PNG files under the app's files folder. It starts
 * the activity with that template in the "data" extra and idles the main looper so loading
 * finishes. Koin is stopped after each test.
 */
package ixvelio.app.magiccut

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import ixvelio.app.magiccut.data.template.AspectRatio
import ixvelio.app.magiccut.data.template.Attributes
import ixvelio.app.magiccut.data.template.Background
import ixvelio.app.magiccut.data.template.Concept
import ixvelio.app.magiccut.data.template.Effect
import ixvelio.app.magiccut.data.template.Font
import ixvelio.app.magiccut.data.template.Image
import ixvelio.app.magiccut.data.template.Position
import ixvelio.app.magiccut.data.template.Template
import ixvelio.app.magiccut.data.template.Text
import ixvelio.app.magiccut.screen.editor.main.LayerEditorActivity
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** Starts the editor as the app does: App (Koin), then LayerEditorActivity on a template in "data". */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class EditorTest {
    /**
     * Read anew on each use, so it gives the current test's application.
     */
    val app get() = RuntimeEnvironment.getApplication()

    @After
    fun stopApp() {
        // The app starts Koin when it is created, and Koin refuses a second start, so each test
        // must stop it for the next test's app.
        stopKoin()
    }

    /** A picture of one colour, written into template [templateId]'s folder; its relative path. */
    fun templateImage(templateId: String, name: String, color: Int, width: Int = 40, height: Int = 30): String {
        // With the defaults, templateImage("sample", "red.png", ...) creates the folders and
        // writes filesDir/templates/sample/red.png.
        val file = File(app.filesDir, "templates/$templateId/$name").apply { parentFile!!.mkdirs() }
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        // PNG is lossless, so the quality 100 is ignored and the file holds exactly the one
        // colour.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The returned path is relative to the templates folder, as the Template stores it, for
        // example "sample/red.png".
        return "$templateId/$name"
    }

    /** Two pictures (the red one a graphic) and a text, a concept with neither, on a light blue background. */
    fun sampleTemplate(id: String = "sample") = Template(
        id, AspectRatio(4, 5), Background(null, Color.rgb(200, 230, 255), Position()), listOf(
            Concept("a", Image(templateImage(id, "red.png", Color.RED), 60f, 60f), transform = Position(45f, 70f), name = "Red",
                effects = listOf(Effect("color", Attributes(color = "#FFFF0000")))
            ),
            Concept("b", Image(templateImage(id, "green.png", Color.GREEN), 50f, 50f), transform = Position(85f, 110f), name = "Green"),
            Concept("empty", name = "Nothing"),
            Concept(
                "c", text = Text(80f, Font("bold", "Inter"), "Hello", 24f, "#00000000", "#FF000000", 0f, 0f, false, 4),
                transform = Position(64f, 25f), name = "Hello"
            )
        )
    )

    fun startEditor(template: Template = sampleTemplate()): LayerEditorActivity {
        val intent = Intent(app, LayerEditorActivity::class.java).putExtra("data", template)
        // Idles before returning, so the loading delays are past and the layers exist when a test
        // starts using them.
        return Robolectric.buildActivity(LayerEditorActivity::class.java, intent).setup().get().also { idle() }
    }

    /** Runs what the main thread has queued, past the editor's loading delays. */
    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
}
