/*
 * Shows one button per aspect ratio in ratios, labelled width:height, such as 4:5. A tap returns
 * RESULT_OK with that ratio wrapped in ResizeResult under the extra "data", then closes the
 * screen. Leaving any other way returns the activity's default cancelled result.
 */
package ixvelio.app.magiccut.screen.editor.resize

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import ixvelio.app.magiccut.data.template.AspectRatio
import kotlinx.parcelize.Parcelize

/** Lets the user pick the canvas's aspect ratio; answers it as a [ResizeResult] in "data". */
class ResizeActivity : FragmentActivity() {
    /**
     * Parcelable so it can travel as an Intent extra; the caller reads it back under "data".
     */
    @Parcelize
    data class ResizeResult(val aspectRatio: AspectRatio) : Parcelable

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        ratios.forEach { ratio ->
            list.addView(Button(this).apply {
                text = "${ratio.width}:${ratio.height}"
                setOnClickListener {
                    setResult(RESULT_OK, Intent().putExtra("data", ResizeResult(ratio)))
                    finish()
                }
            })
        }
        setContentView(list)
    }

    companion object {
        val ratios = listOf(AspectRatio(1, 1), AspectRatio(4, 5), AspectRatio(9, 16), AspectRatio(16, 9))
    }
}
