/*
 * Runs one editor action on the given LayerEditorActivity, picked by actionId when the object is
 * invoked with no arguments. Actions 1 and 2 switch the menu layout back to the main menu, 3 to 5
 * save the image (3 may show a download dialog instead), 0 finishes the activity, and 6 to 9 open
 * the menu, insert a layer, launch a resize task or add text. Every numbered branch returns Unit.
 * Any other id reads the activity's "data" intent extra and returns it as a Template.
 */
package app.editor.tasks

import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import download.SimpleDownloadImageFragment
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import model.EditorMenuType
import ixvelio.app.magiccut.data.template.Template
import ixvelio.app.magiccut.screen.editor.main.LayerEditorActivity
import ixvelio.app.magiccut.screen.editor.main.menu.EditorMenuLayout
import ixvelio.app.magiccut.util.DirectSaveCheck

class LayerEditorAction(val activity: LayerEditorActivity, val actionId: Int) :
    Lambda<Any?>(0), () -> Any? {
    override operator fun invoke(): Any? {
        val mainMenu = EditorMenuType.MAIN
        when (actionId) {
            1 -> {
                EditorMenuLayout.switchMenu(
                    activity.binding.editorMenuLayout,
                    activity.binding.editorMenuLayout.currentMenu,
                    mainMenu
                )
            }

            2 -> {
                EditorMenuLayout.switchMenu(
                    activity.binding.editorMenuLayout,
                    activity.binding.editorMenuLayout.currentMenu,
                    mainMenu
                )
            }

            3 -> {
                // runBlocking blocks the calling thread until DirectSaveCheck finishes; true saves
                // at once, false shows SimpleDownloadImageFragment instead.
                if (runBlocking(block = DirectSaveCheck(null))) {
                    activity.saveImage()
                } else {
                    val downloadFragment = SimpleDownloadImageFragment()
                    downloadFragment.arguments = bundleOf("BUNDLE_SERVICE" to "layer_editor")
                    downloadFragment.show(activity.supportFragmentManager, "SimpleDownloadImageFragment")
                }
            }

            4 -> {
                activity.saveImage()
            }

            5 -> {
                activity.saveImage()
            }

            0 -> activity.finish()
            6 -> {
                activity.onMenuClick()
            }

            7 -> {
                Firebase.analytics.logEvent("TEMPLATE_EDITOR_CLICK_INSERT", Bundle())
                activity.insertLayer(null)
            }

            8 -> {
                // The resize task runs in the activity's lifecycleScope, so it is cancelled with
                // the activity; the analytics event is logged right after launch, not after the
                // task ends.
                activity.lifecycleScope.launch(block = OpenResizeTask(activity, null))
                Firebase.analytics.logEvent("TEMPLATE_EDITOR_CLICK_RESIZE", Bundle())
            }

            9 -> {
                activity.addText()
                Firebase.analytics.logEvent("TEMPLATE_EDITOR_CLICK_ADD_TEXT", Bundle())
            }

            else -> {
                val parcelableExtra = activity.intent.getParcelableExtra<Parcelable>("data")
                // The !! throws NullPointerException when no "data" extra is present, and the cast
                // throws ClassCastException if the extra is not a Template.
                return parcelableExtra!! as Template
            }
        }
        return Unit
    }
}
