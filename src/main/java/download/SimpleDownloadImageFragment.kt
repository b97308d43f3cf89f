/*
 * A dialog whose positive button runs the layer editor's save.
 */
package download

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import ixvelio.app.magiccut.screen.editor.main.LayerEditorActivity

/**
 * Offers to download the edited picture; BUNDLE_SERVICE names the screen that opened it, whose
 * save the button runs.
 */
class SimpleDownloadImageFragment : DialogFragment() {
    /**
     * Any other BUNDLE_SERVICE value makes the button only close the dialog; requireArguments
     * throws when no arguments were set, and the cast needs a LayerEditorActivity host.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage("Download the picture?")
            .setPositiveButton("Download") { _, _ ->
                if (requireArguments().getString("BUNDLE_SERVICE") == "layer_editor") {
                    (requireActivity() as LayerEditorActivity).saveImage()
                }
            }
            .create()
}
