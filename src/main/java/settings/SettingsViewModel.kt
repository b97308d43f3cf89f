package settings

import androidx.lifecycle.ViewModel
import ixvelio.app.magiccut.repository.SubscriptionRepository

/** ViewModel of the settings screen. */
class SettingsViewModel(private val subscriptionRepository: SubscriptionRepository) : ViewModel()
