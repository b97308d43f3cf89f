/*
 * A coroutine body that starts ResizeActivity through the editor's registered resizeLauncher.
 */
package app.editor.tasks

import android.content.Intent
import ixvelio.app.magiccut.screen.editor.main.LayerEditorActivity
import ixvelio.app.magiccut.screen.editor.resize.ResizeActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Opens the resize screen; ResizeResultCallback takes its answer.
 * [completion] is the caller's continuation slot; Kotlin passes its own, so it is unused.
 */
class OpenResizeTask(
    private val activity: LayerEditorActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {
    /**
     * Only launches; the result arrives later through the launcher's callback, not as a return
     * value here.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // The launcher is registered when the activity is constructed, so it is ready by the time
        // this runs.
        activity.resizeLauncher.launch(Intent(activity, ResizeActivity::class.java))
    }
}
