package export

import androidx.lifecycle.ViewModel
import data.CacheStore

/** ViewModel of the export screen. */
class ExportViewModel(private val cacheStore: CacheStore) : ViewModel()
