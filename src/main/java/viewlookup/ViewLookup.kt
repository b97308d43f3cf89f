package viewlookup

import android.view.View

object ViewLookup {
    /** The view with [id] in [root]'s tree, or null. */
    fun findChildViewById(id: Int, root: View): View? = root.findViewById(id)
}
