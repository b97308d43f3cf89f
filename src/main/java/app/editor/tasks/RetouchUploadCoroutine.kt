package app.editor.tasks

import android.graphics.Bitmap
import android.net.Uri
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.update

/**
 * Sends an image for retouching, saves the returned image and publishes
 * the result (or the error) to `itemsState`.
 */
class RetouchUploadCoroutine(
    private val viewModel: TemplateExporter,
    private val uri: Uri,
    private val layerId: Int
) {
    suspend fun run() {
        viewModel.itemsState.update { LoadingState.INSTANCE }
        // runCatching also catches CancellationException; onFailure rethrows it, so a cancelled
        // retouch is not published as ErrorState.
        runCatching {
            viewModel.uriResolver.retouch(uri)
        }.onSuccess { response ->
            val modifiedUri = viewModel.assetStore.saveBitmap(
                decodeBase64(response.image), "", Bitmap.CompressFormat.PNG
            )?.let { viewModel.resolveUri(it) }
            // modifiedUri is null when saveBitmap returns null, yet SuccessState is still
            // published.
            viewModel.itemsState.update { SuccessState(modifiedUri, layerId) }
        }.onFailure { t ->
            if (t is CancellationException) throw t
            viewModel.itemsState.update { ErrorState(layerId, t) }
        }
    }
}
