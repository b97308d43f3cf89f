/*
 * Edits a layer's brightness, contrast and saturation through three labelled sliders. setLayer
 * loads the layer's stored values. After that, each user drag rebuilds the whole list from all
 * three sliders and hands it to the listener, which applies it.
 */
package ixvelio.app.magiccut.screen.editor.main.menu.sub.adjustment

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import layers.EditorLayer
import model.Adjust

/**
 * One slider per adjustment (-1 to 1, 0 in the middle); a move hands the layer's adjustments that
 * are not 0 to [listener].
 */
class AdjustmentView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    var listener: AdjustmentChangeListener? = null
    private var layer: EditorLayer? = null
    /**
     * Keyed by adjustment id in ADJUSTMENTS order. Progress 0 to 200 stands for -1 to 1, so 100 is
     * 0 and 150 is 0.5.
     */
    val sliders = ADJUSTMENTS.associateWith { SeekBar(context).apply { max = 200 } }

    init {
        orientation = VERTICAL
        sliders.forEach { (id, slider) ->
            addView(TextView(context).apply { text = id })
            addView(slider)
            slider.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    val target = layer ?: return
                    // Progress set by setLayer comes with fromUser false, so loading a layer sends
                    // nothing.
                    if (fromUser) listener?.apply(target, adjusts())
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) = Unit

                override fun onStopTrackingTouch(seekBar: SeekBar) = Unit
            })
        }
    }

    fun setLayer(layer: EditorLayer) {
        this.layer = layer
        // A missing id loads as 0, which is progress 100; a stored 0.25 gives 125.
        sliders.forEach { (id, slider) ->
            slider.progress = 100 + ((layer.item.adjusts.firstOrNull { it.id == id }?.value ?: 0f) * 100).toInt()
        }
    }

    private fun adjusts() = sliders.mapNotNull { (id, slider) ->
        Adjust(id, (slider.progress - 100) / 100f).takeIf { it.value != 0f }
    }

    companion object {
        val ADJUSTMENTS = listOf("brightness", "contrast", "saturation")
    }
}
