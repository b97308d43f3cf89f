package layer

import androidx.lifecycle.ViewModel
import data.SettingsStore
import ixvelio.app.magiccut.repository.SubscriptionRepository

/** ViewModel of the layer screen. */
class LayerViewModel(
    private val settingsStore: SettingsStore,
    private val subscriptionRepository: SubscriptionRepository,
) : ViewModel()
