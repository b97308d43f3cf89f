/*
 * Saves editor bitmaps as files in an images folder under the app's files and returns their file
 * uris.
 */
package repository

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import java.io.File

/** Pictures the editor makes, kept in the app's files. */
class AssetStore(private val context: Context) {
    /** Writes [bitmap] as [name] (a new name when empty); null when it cannot be written. */
    fun saveBitmap(bitmap: Bitmap, name: String, format: Bitmap.CompressFormat): Uri? {
        val dir = File(context.filesDir, "images").apply { mkdirs() }
        // JPEG becomes "jpg"; other formats use their lowercased name, such as "png".
        val extension = if (format == Bitmap.CompressFormat.JPEG) "jpg" else format.name.lowercase()
        val file = File(dir, "${name.ifEmpty { "image_${System.nanoTime()}" }}.$extension")
        // Gives null only when compress reports false; an error opening the file is thrown, and an
        // existing file of that name is overwritten.
        val written = file.outputStream().use { bitmap.compress(format, 100, it) }
        return if (written) Uri.fromFile(file) else null
    }
}
