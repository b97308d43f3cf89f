package app.editor.tasks

import editormenu.EditorMenuItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ixvelio.app.magiccut.data.template.AspectRatio
import ixvelio.app.magiccut.data.template.Template
import ixvelio.app.magiccut.screen.editor.main.menu.EditorMenuBackgroundItem

/**
 * Builds a template from the chosen background, the converted items and the
 * aspect ratio, then saves it on the IO dispatcher.
 */
class ApplyBackgroundCoroutine(
    private val viewModel: TemplateExporter,
    private val backgroundItem: EditorMenuBackgroundItem,
    private val items: List<EditorMenuItem>,
    private val aspectRatio: AspectRatio
) {
    suspend fun run() {
        // Both conversions run on the caller's dispatcher. Only the save below is moved to IO.
        val convertedBackground = viewModel.backgroundToTemplate(backgroundItem)
        val concepts = viewModel.convertItems(items)
        // Only these four are passed; every other parameter keeps its default.
        val template = Template(
            viewModel.templateId,
            aspectRatio = aspectRatio,
            background = convertedBackground,
            layers = concepts,
        )
        // The save runs off the caller's thread, and run returns only after it completes, so
        // callers can rely on the template being stored.
        withContext(Dispatchers.IO) {
            viewModel.preferences.saveTemplate(template)
        }
    }
}
