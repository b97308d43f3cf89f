package library

import androidx.lifecycle.ViewModel
import data.CacheSource
import data.SettingsStore
import ixvelio.app.magiccut.repository.SubscriptionRepository

/** ViewModel of the library screen. */
class LibraryViewModel(
    private val settingsStore: SettingsStore,
    private val cacheSource: CacheSource,
    private val subscriptionRepository: SubscriptionRepository,
) : ViewModel()
