package media

import androidx.lifecycle.ViewModel
import api.ApiService
import data.CacheSource
import data.CacheStore

/** ViewModel of the media screen. */
class MediaViewModel(
    private val cacheSource: CacheSource,
    private val apiService: ApiService,
    private val cacheStore: CacheStore,
) : ViewModel()
