/*
 * Supplies optional resource ids; a null one leaves that part out of ContentPopup.
 */
package popup

/** What a popup shows: string and drawable resources, each optional. */
interface PopupContent {
    val buttonTextRes: Int?
    val iconRes: Int?
    val secondaryButtonTextRes: Int?
    val titleRes: Int?
    val messageRes: Int?
}
