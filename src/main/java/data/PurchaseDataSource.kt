/*
 * Holds one in-memory purchase flag that starts false.
 */
package data

/**
 * Stand-in for the app store's billing: there is no real billing here, so nothing is purchased
 * unless a test says otherwise.
 */
class PurchaseDataSource {
    /**
     * App registers this class as a Koin single, so every user shares this flag.
     */
    private var purchased = false

    /** Whether the premium purchase is owned; false unless a test set it. */
    fun isPurchased(): Boolean = purchased

    /** For tests only: nothing in the app may mark a purchase. */
    internal fun setPurchasedForTest(purchased: Boolean) {
        this.purchased = purchased
    }
}
