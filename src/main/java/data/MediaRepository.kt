package data

import android.content.Context
import api.ApiService

/** Media served by the API. */
class MediaRepository(private val context: Context, private val apiService: ApiService)
