package ixvelio.app.magiccut.screen.editor.main.menu

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

/** The picture of the layer a menu shows. */
class EditorMenuThumbnailImageView(context: Context, attrs: AttributeSet?) : ImageView(context, attrs)
