package purchase

import androidx.lifecycle.ViewModel

/** ViewModel of the purchase screen. */
class PurchaseViewModel : ViewModel()
