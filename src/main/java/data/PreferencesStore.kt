package data

import android.content.Context

/** The app's preferences. */
class PreferencesStore(private val context: Context)
