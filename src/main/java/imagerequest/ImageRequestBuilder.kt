package imagerequest

import android.content.Context
import android.widget.ImageView

/** A picture to load ([data], a Uri) and the view to show it in. */
class ImageRequest(val context: Context, val data: Any?, val target: ImageView?)

class ImageRequestBuilder(private val context: Context) {
    var data: Any? = null
    private var target: ImageView? = null

    fun target(view: ImageView) {
        target = view
    }

    fun build() = ImageRequest(context, data, target)
}
