package subscription

import androidx.lifecycle.ViewModel
import data.CacheSource

/** ViewModel of the premium screen. */
class PremiumViewModel(private val cacheSource: CacheSource) : ViewModel()
