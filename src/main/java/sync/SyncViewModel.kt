package sync

import androidx.lifecycle.ViewModel
import api.ApiService
import ixvelio.app.magiccut.repository.SubscriptionRepository

/** ViewModel of the sync screen. */
class SyncViewModel(
    private val subscriptionRepository: SubscriptionRepository,
    private val apiService: ApiService,
) : ViewModel()
