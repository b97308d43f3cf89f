/*
 * Locates, reads and copies editor pictures, and sends one to the retouch server. templateUri
 * turns stored paths into uris, and open reads file or content uris for both resolve and retouch.
 * resolve copies a picture into templates/<templateId>, while retouch posts its bytes and parses
 * the JSON answer.
 */
package repository

import android.content.Context
import android.net.Uri
import com.google.gson.Gson
import ixvelio.app.magiccut.R
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The retouch server's answer: the new picture, base64. */
data class RetouchResponse(val image: String)

/** Finds and fetches the editor's pictures: the templates folder and the retouch server. */
class UriResolver(private val context: Context) {
    /** Each template keeps its pictures in a folder of its own id here. */
    val templatesDir: File get() = File(context.filesDir, "templates")

    /** A template's picture: [path] is relative to the templates folder, or absolute, or a uri. */
    fun templateUri(path: String): Uri = when {
        // Example: "dim/dim.png" becomes a file uri for templates/dim/dim.png in the app's files,
        // while a string holding "://" is parsed as it stands.
        path.contains("://") -> Uri.parse(path)
        path.startsWith("/") -> Uri.fromFile(File(path))
        else -> Uri.fromFile(File(templatesDir, path))
    }

    /**
     * A uri with no scheme, or with the file scheme, is read from its path; anything else goes
     * through the content resolver.
     */
    fun open(uri: Uri): InputStream =
        if (uri.scheme == null || uri.scheme == "file") File(uri.path!!).inputStream()
        else context.contentResolver.openInputStream(uri)!!

    /** Copies the picture into the template's folder and answers its new uri. */
    fun resolve(uri: Uri, templateId: String): Uri? {
        // The copy keeps the source's file name, so a second picture of the same name replaces the
        // first; a uri without a path gives null.
        val target = File(File(templatesDir, templateId).apply { mkdirs() }, File(uri.path ?: return null).name)
        open(uri).use { input -> target.outputStream().use { input.copyTo(it) } }
        return Uri.fromFile(target)
    }

    /** Sends the picture to the retouch server (R.string.retouch_url); fails on any error answer. */
    suspend fun retouch(uri: Uri): RetouchResponse = withContext(Dispatchers.IO) {
        // Runs on Dispatchers.IO and posts the picture's raw bytes as the request body.
        val connection = URL(context.getString(R.string.retouch_url)).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/octet-stream")
            connection.outputStream.use { out -> open(uri).use { it.copyTo(out) } }
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                throw IOException("Retouch server answered ${connection.responseCode}")
            }
            // Only a 200 answer reaches here; Gson parses its body.
            connection.inputStream.reader().use { Gson().fromJson(it, RetouchResponse::class.java) }
        } finally {
            // disconnect runs on success and on every failure path.
            connection.disconnect()
        }
    }
}
