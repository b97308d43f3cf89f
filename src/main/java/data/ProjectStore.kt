package data

import android.content.Context

/** Saved editor projects. */
class ProjectStore(private val context: Context)
