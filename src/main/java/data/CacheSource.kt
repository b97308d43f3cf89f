package data

import android.content.Context

/** Source of the app's cache. */
class CacheSource(private val context: Context)
