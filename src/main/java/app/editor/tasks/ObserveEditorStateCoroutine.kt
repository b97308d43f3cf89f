package app.editor.tasks

import kotlinx.coroutines.flow.collectLatest
import ixvelio.app.magiccut.screen.editor.main.LayerEditorActivity

/**
 * Observes the editor's state flow; handling of a previous value is cancelled
 * when a newer one arrives.
 */
class ObserveEditorStateCoroutine(private val activity: LayerEditorActivity) {
    suspend fun run() {
        // This suspends for as long as the flow emits. Each new state cancels the previous
        // handler.
        @Suppress("UNCHECKED_CAST")
        activity.templateExporter.itemsState.collectLatest(StateObserverContinuation(activity, null) as suspend (Any) -> Unit)
    }
}
