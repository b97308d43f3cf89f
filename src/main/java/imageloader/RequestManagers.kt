package imageloader

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import imagerequest.ImageRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import repository.UriResolver

/** Decodes a request's picture off the main thread and shows it in its target. */
class ImageLoader(private val context: Context) {
    fun enqueue(request: ImageRequest): Job = CoroutineScope(Dispatchers.Main).launch {
        val uri = request.data as? Uri
        val bitmap = withContext(Dispatchers.IO) {
            uri?.let { runCatching { UriResolver(context).open(it).use(BitmapFactory::decodeStream) }.getOrNull() }
        }
        request.target?.setImageBitmap(bitmap)
    }
}

object RequestManagers {
    fun imageLoader(context: Context) = ImageLoader(context.applicationContext)
}
