package model

import android.graphics.Color

/** A stroke around the layer; a size of 0 means off. */
data class Outline(val size: Int = 0, val color: Int = Color.BLACK, val blur: Float = 0f)

/** A drop shadow; an intensity of 0 means off. Direction in degrees, distance in pixels. */
data class Shadow(
    val blur: Float = 8f,
    val intensity: Float = 0f,
    val color: Int = Color.BLACK,
    val distance: Float = 8f,
    val direction: Float = 45f
)

/** One colour adjustment, e.g. "brightness", with a value from -1 to 1. */
data class Adjust(val id: String, val value: Float)

/** Where a layer sits: its centre (x, y) in canvas pixels, scale, rotation and width. */
data class TransformInfo(
    val x: Float = 0f,
    val y: Float = 0f,
    val scaleX: Float = 1f,
    val scaleY: Float = 1f,
    val rotation: Float = 0f,
    val imageWidth: Float = 0f
)
