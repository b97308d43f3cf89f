/*
 * Parcelable data classes describing a stored template, so a whole template can travel in an
 * Intent extra. LayerEditorActivity.createLayer turns each Concept into an editor layer, reading
 * its image or text, its transform, and its effects by id. Background feeds the editor's
 * background item.
 */
package ixvelio.app.magiccut.data.template

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A stored project: its canvas ratio, background and layers (bottom first). */
@Parcelize
data class Template(
    val id: String,
    val aspectRatio: AspectRatio = AspectRatio(1, 1),
    val background: Background? = null,
    val layers: List<Concept> = emptyList()
) : Parcelable

/** The canvas shape, width to height. */
@Parcelize
data class AspectRatio(val width: Int, val height: Int) : Parcelable

/**
 * The canvas background: an optional image and transform, and a colour as an int;
 * prepareBackground gives the transform the image's width, 0 without an image.
 */
@Parcelize
data class Background(val image: Image?, val color: Int, val transform: Position?) : Parcelable

/** A picture's path (relative to the templates folder, or absolute) and its width on the canvas. */
@Parcelize
data class Image(val path: String, val width: Float, val y: Float) : Parcelable

/** Where a layer sits: its centre on the canvas, scale and rotation. */
@Parcelize
data class Position(
    val x: Float = 0f,
    val y: Float = 0f,
    val scaleX: Float = 1f,
    val scaleY: Float = 1f,
    val rotation: Float = 0f
) : Parcelable

/** One layer: an image or a text. */
@Parcelize
data class Concept(
    val id: String,
    val image: Image? = null,
    val text: Text? = null,
    val transform: Position? = null,
    val isSample: Boolean = false,
    val isVisibility: Boolean = true,
    val effects: List<Effect>? = null,
    val name: String? = null,
    val isLocked: Boolean = false,
    val isShow: Boolean = true,
    val isAutoLightOn: Boolean = false,
    val autoLightUri: String? = null
) : Parcelable

/**
 * Colours are strings that Color.parseColor reads, such as #FF000000; createLayer parses both when
 * it builds a text layer.
 */
@Parcelize
data class Text(
    val width: Float,
    val font: Font,
    val text: String,
    val textSize: Float,
    val backgroundColor: String,
    val textColor: String,
    val characterSpacing: Float,
    val lineSpacing: Float,
    val allCaps: Boolean,
    val alignment: Int
) : Parcelable

/**
 * Used as a key of fontMap: equality takes both fields, so style and family must both match an
 * entry.
 */
@Parcelize
data class Font(val style: String, val familyName: String) : Parcelable

/**
 * id names the effect: outline, shadow, color or a flip; any other id is an adjustment with its
 * value in attribute.value.
 */
@Parcelize
data class Effect(val id: String, val attribute: Attributes? = null) : Parcelable

/**
 * Each effect uses only some of these fields; createLayer puts 0 or black in place of a missing
 * one.
 */
@Parcelize
data class Attributes(
    val intensity: Float? = null,
    val color: String? = null,
    val blur: Float? = null,
    val value: Float? = null,
    val distance: Float? = null,
    val direction: Float? = null
) : Parcelable
