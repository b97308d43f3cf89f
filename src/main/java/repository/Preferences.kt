/*
 * Reads and writes editor values in the private "editor" shared preferences.
 */
package repository

import android.content.Context
import com.google.gson.Gson
import ixvelio.app.magiccut.data.template.Template

/** The editor's stored settings and projects. */
class Preferences(context: Context) {
    private val prefs = context.getSharedPreferences("editor", Context.MODE_PRIVATE)

    /** Whether the editor tells the user where a saved picture went. */
    val shouldShowSaveImagePopup: Boolean get() = prefs.getBoolean("show_save_image_popup", true)

    /** Stores the project as JSON under "template_" and its id. */
    fun saveTemplate(template: Template) {
        // commit writes synchronously before it returns; saving the same id again replaces the
        // earlier JSON.
        prefs.edit().putString("template_${template.id}", Gson().toJson(template)).commit()
    }
}
