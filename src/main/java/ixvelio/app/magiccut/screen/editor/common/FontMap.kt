package ixvelio.app.magiccut.screen.editor.common

import ixvelio.app.magiccut.data.template.Font

/** A font the editor offers: its [code] and where it comes from ([source]). */
data class TextFont(val code: String, val source: String)

/** What a text layer shows; colours are ARGB ints, [textStyle] a Typeface style. */
data class TextItem(
    val textFont: TextFont,
    val font: String,
    val textStyle: Int,
    val text: String,
    val textSize: Float,
    val backgroundColor: Int,
    val textColor: Int,
    val characterSpacing: Float,
    val lineSpacing: Float,
    val allCaps: Boolean,
    val textAlignment: Int
)

/** The template fonts the editor knows, each with the editor font it stands for. */
val fontMap: Map<Font, TextFont> = linkedMapOf(
    Font("regular", "Inter") to TextFont("inter_regular", "asset"),
    Font("bold", "Inter") to TextFont("inter_bold", "asset"),
    Font("regular", "serif") to TextFont("serif_regular", "system"),
    Font("bold", "serif") to TextFont("serif_bold", "system")
)
