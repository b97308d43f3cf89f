package subscription

import androidx.lifecycle.ViewModel
import ixvelio.app.magiccut.repository.SubscriptionRepository

/** ViewModel of the subscription screen. */
class SubscriptionViewModel(
    private val subscriptionRepository: SubscriptionRepository,
) : ViewModel()
