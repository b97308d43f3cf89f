/*
 * Loading helpers for the editor: one decodes a picture from base64 text, and the two prepare
 * functions hand a template's layers or background to the main thread. Each prepare function
 * builds its task object first and then launches it on Dispatchers.Main inside coroutineScope. The
 * caller therefore suspends until that work is done, and a failure in it reaches the caller.
 */
package app.editor.tasks

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import ixvelio.app.magiccut.data.template.Template
import ixvelio.app.magiccut.screen.editor.main.LayerEditorActivity
import ixvelio.app.magiccut.screen.editor.main.menu.EditorMenuBackgroundItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import mapping.toTransformInfo
import model.TransformInfo

/** The picture in a base64 text; throws when it holds none. */
fun decodeBase64(image: String): Bitmap {
    // Base64.DEFAULT accepts line breaks in the text; malformed base64 makes decode throw
    // IllegalArgumentException before any picture is tried.
    val bytes = Base64.decode(image, Base64.DEFAULT)
    // decodeByteArray gives null for bytes it can't read as an image, which the elvis turns into
    // the exception.
    return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        ?: throw IllegalArgumentException("The reply holds no picture")
}

/**
 * Builds the template's layers on the main thread, each placed by its index through a list of
 * (index, layerId) pairs shared by the insertions; returns when all are placed.
 */
suspend fun prepareLayers(template: Template?, activity: LayerEditorActivity) {
    // A null template or one without layers gives an empty list; the shared list is made fresh per
    // call, so no placement state carries over between templates.
    val build = ConceptLayersContinuation(template?.layers.orEmpty(), activity, mutableListOf<Any>(), null)
    // coroutineScope returns only after the launched child completes, and rethrows its failure.
    coroutineScope {
        // The cast lets the layer builder serve as launch's block, so every insertion runs on the
        // UI thread.
        @Suppress("UNCHECKED_CAST")
        launch(Dispatchers.Main, block = build as suspend CoroutineScope.() -> Unit)
    }
}

/** Shows the template's background, if it has one, on the main thread. */
suspend fun prepareBackground(template: Template?, activity: LayerEditorActivity) {
    // No template or no background: nothing is shown and no coroutine starts.
    val background = template?.background ?: return
    // The item is built on the calling thread; the transform takes the image's width, 0 without an
    // image, and a missing transform gives a default TransformInfo.
    val item = EditorMenuBackgroundItem(
        title = "Background",
        color = background.color,
        uri = background.image?.let { activity.templateExporter.uriResolver.templateUri(it.path) },
        transformInfo = background.transform?.toTransformInfo(background.image?.width ?: 0f) ?: TransformInfo()
    )
    coroutineScope {
        // Only the menu change itself runs on Main, through the same cast as prepareLayers.
        @Suppress("UNCHECKED_CAST")
        launch(Dispatchers.Main, block = BackgroundMenuItemContinuation(activity, item, null) as suspend CoroutineScope.() -> Unit)
    }
}
