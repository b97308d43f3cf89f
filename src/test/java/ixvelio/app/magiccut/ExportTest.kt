/*
 * Checks what saving writes. The editor is changed through its activity methods, saveImage is
 * called, and the Template that Gson stored under "template_<id>" in the "editor" preferences is
 * read back. One test sends effects from a template through the menu items and back, and the last
 * converts custom text fonts through the exporter.
 */
package ixvelio.app.magiccut

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import com.google.gson.Gson
import ixvelio.app.magiccut.data.template.Attributes
import ixvelio.app.magiccut.data.template.Effect
import ixvelio.app.magiccut.data.template.Font
import ixvelio.app.magiccut.data.template.Template
import ixvelio.app.magiccut.screen.editor.common.TextFont
import ixvelio.app.magiccut.screen.editor.main.menu.EditorMenuTextItem
import java.io.File
import kotlinx.coroutines.runBlocking
import model.Adjust
import model.Outline
import model.Shadow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The edited project is stored as a template. */
class ExportTest : EditorTest() {
    @Test
    fun savingStoresTheEditedProject() {
        val activity = startEditor()
        val outside = File(app.cacheDir, "outside.png")
        // An 8 by 8 picture left in the cache folder, outside every template folder.
        outside.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        activity.insertLayer(Uri.fromFile(outside))
        // Layer ids follow template order, so 1 is Red, 2 Green and 3 Hello.
        activity.updateLayer(1, color = "#FF1E88E5")
        activity.updateLayer(2, outline = Outline(size = 2), shadow = activity.getMenuItem(2)!!.shadow.copy(intensity = 0.5f))
        // Mirroring the layer with scaleX -1 is stored as the flip_horizontal effect, after its
        // colour effect.
        activity.layerView.layer(1)!!.let { it.transform = it.transform.copy(scaleX = -1f) }
        activity.saveImage()

        val json = app.getSharedPreferences("editor", Context.MODE_PRIVATE).getString("template_sample", null)
        val template = Gson().fromJson(json, Template::class.java)
        assertEquals(Color.rgb(200, 230, 255), template.background!!.color)
        // The inserted picture becomes a fourth concept named "Image", after the template's own.
        assertEquals(listOf("Red", "Green", "Hello", "Image"), template.layers.map { it.name })
        val (red, green, hello, inserted) = template.layers
        assertEquals(listOf("color", "flip_horizontal"), red.effects!!.map { it.id })
        assertEquals("#FF1E88E5", red.effects!![0].attribute!!.color)
        // Green gets a colour effect even though no colour was set, as the second test also
        // expects.
        assertEquals(listOf("outline", "shadow", "color"), green.effects!!.map { it.id })
        assertEquals(Font("bold", "Inter"), hello.text!!.font)
        assertTrue(red.isVisibility && hello.isVisibility)
        // The template's own picture keeps its relative path, while the inserted one is copied
        // into the template's folder and stored by its absolute path.
        assertEquals("sample/red.png", red.image!!.path)
        assertEquals(File(app.filesDir, "templates/sample/outside.png").path, inserted.image!!.path)
        assertTrue(File(inserted.image!!.path).isFile)
    }

    @Test
    fun effectsOpenWithTheTemplateAndAreStoredAgain() {
        val shadow = Effect("shadow", Attributes(blur = 4f, intensity = 0.8f, color = "#FF000000", distance = 6f, direction = 90f))
        val green = listOf(Effect("outline", Attributes(5f, "#FF0000FF", 0f)), shadow, Effect("brightness", Attributes(value = 0.4f)))
        val sample = sampleTemplate()
        val effects = mapOf("Green" to green, "Hello" to listOf(shadow))
        val activity = startEditor(sample.copy(layers = sample.layers.map { it.copy(effects = effects[it.name] ?: it.effects) }))
        val item = activity.getMenuItem(2)!!
        // The outline's 5f size becomes the Int 5 and "#FF0000FF" becomes blue; the shadow's
        // "#FF000000" becomes black.
        assertEquals(Outline(5, Color.BLUE, 0f), item.outline)
        assertEquals(Shadow(4f, 0.8f, Color.BLACK, 6f, 90f), item.shadow)
        assertEquals(listOf(Adjust("brightness", 0.4f)), item.adjusts)
        assertEquals(item.shadow, activity.getMenuItem(3)!!.shadow)
        activity.saveImage()

        val json = app.getSharedPreferences("editor", Context.MODE_PRIVATE).getString("template_sample", null)
        val layers = Gson().fromJson(json, Template::class.java).layers
        // Green comes back with the same three effects plus a colour effect with default
        // attributes, while the text layer keeps only its shadow.
        assertEquals(green + Effect("color", Attributes()), layers[1].effects)
        assertEquals(listOf(shadow), layers[2].effects)
    }

    @Test
    fun unknownFontsFallBackToTheirSourcesFamily() {
        val activity = startEditor()
        val text = activity.getLayers().map { it.item }.filterIsInstance<EditorMenuTextItem>().single()
        // The italic "system" font is expected to fall back to Font("italic", "serif"), while
        // "web" falls back to bold Inter like the sample's text.
        val serif = text.copy(textItem = text.textItem.copy(textFont = TextFont("custom", "system"), font = "system", textStyle = Typeface.ITALIC))
        val web = text.copy(textItem = text.textItem.copy(textFont = TextFont("custom", "web"), font = "web"))
        // convertItems is a suspend function, so runBlocking waits for it on the test thread.
        val fonts = runBlocking { activity.templateExporter.convertItems(listOf(serif, web)) }.map { it.text!!.font }
        assertEquals(listOf(Font("italic", "serif"), Font("bold", "Inter")), fonts)
    }
}
