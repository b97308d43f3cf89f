package app.editor.tasks

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import settings.EditorSettings
import ixvelio.app.magiccut.data.template.Template
import ixvelio.app.magiccut.screen.editor.main.LayerEditorActivity

/**
 * Initial editor loading: waits the configured loading time, prepares layers
 * and background concurrently, waits for both, then hides the overlay after
 * the configured delay.
 */
class EditorLoadingCoroutine(
    private val activity: LayerEditorActivity,
    private val template: Template?
) {
    suspend fun run(scope: CoroutineScope) {
        activity.templateExporter.setLoading(true)

        delay(EditorSettings.config().editorInitialLoadingTime)

        // Both jobs start before either is awaited, so layers and background load concurrently.
        // Awaiting layers first does not serialize them.
        val layersJob = scope.async {
            prepareLayers(template, activity)
        }
        val backgroundJob = scope.async {
            prepareBackground(template, activity)
        }

        // await rethrows a job's failure, so if either preparation throws, the overlay is never
        // hidden and loading never finishes.
        layersJob.await()
        backgroundJob.await()

        delay(EditorSettings.config().editorInitialDelayHideLoading)

        LayerEditorActivity.hideInitialOverlay(activity)
        activity.templateExporter.finishLoading()
    }
}
