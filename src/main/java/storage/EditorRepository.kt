package storage

import android.content.Context

/** Storage of editor data. */
class EditorRepository(private val context: Context)
