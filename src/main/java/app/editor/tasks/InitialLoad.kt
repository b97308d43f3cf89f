/*
 * Runs as a coroutine body that overwrites exporter._uiState outright, so running it after a save
 * would drop that save's result.
 */
package app.editor.tasks

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The exporter's first load: whether a save shows its popup, from the stored preferences.
 * [completion] is the caller's continuation slot; Kotlin passes its own, so it is unused.
 */
class InitialLoad(
    private val exporter: TemplateExporter,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // saveImageResult starts null, so LayerEditorActivity.showSaveResult ignores this first
        // state.
        exporter._uiState.value = SaveGalleryUiModel(null, exporter.preferences.shouldShowSaveImagePopup)
    }
}
