package data

import android.content.Context

/** Files on the device. */
class FileRepository(private val context: Context)
