/*
 * Builds the dialog in code as one vertical column, adding each part only when the content gives
 * its resource, in the order icon, title, message, primary button, secondary button. The title
 * view and both buttons are kept as fields, so callers can read or click them once the dialog is
 * shown.
 */
package popup

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A popup showing [content]: icon, title, message, a button, and a second button when the content
 * names one.
 */
class ContentPopup(
    context: Context,
    content: PopupContent,
    onPrimaryClick: View.OnClickListener,
    onSecondaryClick: View.OnClickListener
) : Dialog(context) {
    val titleView = TextView(context)
    val primaryButton = Button(context)
    val secondaryButton = Button(context)

    init {
        val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; setPadding(48, 48, 48, 48) }
        content.iconRes?.let { column.addView(ImageView(context).apply { setImageResource(it) }) }
        content.titleRes?.let { titleView.setText(it); column.addView(titleView) }
        content.messageRes?.let { column.addView(TextView(context).apply { setText(it) }) }
        content.buttonTextRes?.let { primaryButton.setText(it); column.addView(primaryButton) }
        content.secondaryButtonTextRes?.let { secondaryButton.setText(it); column.addView(secondaryButton) }
        // Listeners are set even on a button left out of the column, and neither click dismisses
        // the dialog here; that is left to the listeners.
        primaryButton.setOnClickListener(onPrimaryClick)
        secondaryButton.setOnClickListener(onSecondaryClick)
        setContentView(column)
    }
}
