package ixvelio.app.magiccut.repository

import android.content.Context
import api.ApiService
import data.PurchaseDataSource

/** Subscription state, built on the purchase source and the API. */
class SubscriptionRepository(
    private val context: Context,
    private val purchaseDataSource: PurchaseDataSource,
    private val apiService: ApiService,
)
