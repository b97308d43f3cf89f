/*
 * Selected ids live in a plain list; the last one is current, and an empty list gives NONE (-1).
 */
package ixvelio.app.magiccut.util

/** The layers selected in the editor, oldest first. */
class SelectionTracker {
    val selections = mutableListOf<Int>()

    /** The last layer selected, or NONE. */
    fun currentSelection(): Int = selections.lastOrNull() ?: NONE

    companion object {
        const val NONE = -1
    }
}
