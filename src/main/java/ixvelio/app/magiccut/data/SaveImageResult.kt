package ixvelio.app.magiccut.data

import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A picture the editor saved: where it is and its size in pixels. */
@Parcelize
data class SaveImageResult(val uri: Uri, val width: Int, val height: Int) : Parcelable
