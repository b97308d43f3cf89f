package share

import androidx.lifecycle.ViewModel
import api.ApiService
import data.CacheSource
import data.PreferencesStore

/** ViewModel of the share screen. */
class ShareViewModel(
    private val cacheSource: CacheSource,
    private val apiService: ApiService,
    private val preferencesStore: PreferencesStore,
) : ViewModel()
