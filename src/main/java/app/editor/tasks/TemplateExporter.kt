/*
 * View model that turns editor menu items into template data: backgrounds, image concepts and text
 * concepts, each with a list of effects. Image uris go through resolveTemplatePath, which either
 * asks UriResolver for a copy under templateId or cuts the uri down to its part after
 * "/templates/". Building the object launches InitialLoad in viewModelScope. It also keeps UI
 * state flows, a SelectionTracker and a set of seen ids that isDirty compares against. templateId
 * has to be assigned before any path that needs copying is resolved.
 */
package app.editor.tasks

import android.graphics.Typeface
import android.net.Uri
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import effects.isDisabled
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import mapping.toPosition
import editormenu.EditorMenuItem
import repository.AssetStore
import repository.Preferences
import repository.UriResolver
import ixvelio.app.magiccut.data.template.Attributes
import ixvelio.app.magiccut.data.template.Background
import ixvelio.app.magiccut.data.template.Concept
import ixvelio.app.magiccut.data.template.Effect
import ixvelio.app.magiccut.data.template.Font
import ixvelio.app.magiccut.data.template.Image
import ixvelio.app.magiccut.data.template.Text
import ixvelio.app.magiccut.screen.editor.common.fontMap
import ixvelio.app.magiccut.screen.editor.main.menu.EditorMenuBackgroundItem
import ixvelio.app.magiccut.screen.editor.main.menu.EditorMenuImageItem
import ixvelio.app.magiccut.screen.editor.main.menu.EditorMenuTextItem
import ixvelio.app.magiccut.util.MenuItemUtils
import ixvelio.app.magiccut.util.SelectionTracker
import ixvelio.app.magiccut.util.TemplatePaths
import ixvelio.app.magiccut.util.ViewUtils

class TemplateExporter(
    val assetStore: AssetStore,
    val uriResolver: UriResolver,
    val preferences: Preferences
) : BaseViewModel() {
    /**
     * Starts as SaveGalleryUiModel(null, false).
     */
    val _uiState = MutableStateFlow(SaveGalleryUiModel(null, false))
    val selectionTracker = SelectionTracker()
    /**
     * isDirty reports true when the tracker's current selection is in this set.
     */
    val seenIds = mutableSetOf<Any>()
    @JvmField
    val itemsState = MutableStateFlow<Any>(UnInitializedState.INSTANCE)

    /**
     * Must be assigned before resolveUri or resolveTemplatePath take their
     * TemplatePaths.needsCopyIntoTemplates branch. Reading it unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var templateId: String

    /** The editor's loading flag, kept by EditorLoadingCoroutine. */
    var isLoading = false
        private set

    init {
        // Runs in viewModelScope, so the load is cancelled when the view model is cleared.
        viewModelScope.launch(block = InitialLoad(this, null))
    }

    /**
     * The background gets an Image only when the item has a uri; otherwise it carries just the
     * color and the transform.
     */
    suspend fun backgroundToTemplate(item: EditorMenuBackgroundItem): Background {
        val image = item.uri?.let {
            Image(
                resolveTemplatePath(it),
                width = item.transformInfo.imageWidth,
                y = item.transformInfo.imageWidth
            )
        }
        return Background(
            image = image,
            color = item.color,
            transform = item.transformInfo.toPosition()
        )
    }

    /**
     * Builds effects in a fixed order: outline, shadow, each adjust, color (image items only),
     * then horizontal and vertical flips. For an image item the color effect is always added, so
     * the result is never null there; a text item with outline off, shadow disabled, no adjusts
     * and positive scales gives null rather than an empty list.
     */
    fun buildEffects(item: EditorMenuItem): ArrayList<Effect>? {
        val effects = arrayListOf<Effect>()
        // The outline is kept only when ViewUtils.isOutlineOff is false; its size becomes the
        // intensity as a Float and its color is turned into hex.
        item.outline.takeIf { !ViewUtils.isOutlineOff(it) }?.let { outline ->
            val outlineEffect = Effect(
                id = "outline",
                attribute = Attributes(
                    intensity = outline.size.toFloat(),
                    color = MenuItemUtils.colorToHex(outline.color),
                    blur = outline.blur
                )
            )
            effects.add(outlineEffect)
        }
        item.shadow.takeIf { !it.isDisabled() }?.also {
            val shadowEffect = Effect(
                id = "shadow",
                attribute = Attributes(
                    blur = it.blur,
                    intensity = it.intensity,
                    color = MenuItemUtils.colorToHex(it.color),
                    distance = it.distance,
                    direction = it.direction
                )
            )
            effects.add(shadowEffect)
        }
        // Each adjust keeps its own id and value, in the adjusts list's order.
        item.adjusts.forEach {
            val adjustEffect = Effect(
                id = it.id,
                attribute = Attributes(
                    value = it.value
                )
            )
            effects.add(adjustEffect)
        }
        (item as? EditorMenuImageItem)?.let {
            val colorEffect = Effect(
                id = "color",
                attribute = Attributes(
                    color = it.color
                )
            )
            effects.add(colorEffect)
        }
        // A negative scale marks a mirrored axis: scaleX -1 with scaleY 1 adds only
        // "flip_horizontal".
        if (item.transformInfo.scaleX < 0f) {
            val flipHorizontal = Effect(
                id = "flip_horizontal"
            )
            effects.add(flipHorizontal)
        }
        if (item.transformInfo.scaleY < 0f) {
            val flipVertical = Effect(
                id = "flip_vertical"
            )
            effects.add(flipVertical)
        }
        return if (effects.isEmpty()) {
            null
        } else {
            effects
        }
    }

    /**
     * The concept id is the layer id as a string, isVisibility is the inverse of isSample, and
     * autoLightUri keeps only the uri's path or null.
     */
    suspend fun toConcept(item: EditorMenuImageItem): Concept {
        return Concept(
            id = item.layerId.toString(),
            image = Image(
                resolveTemplatePath(item.uri),
                width = item.transformInfo.imageWidth,
                y = item.transformInfo.imageWidth
            ),
            transform = item.transformInfo.toPosition(),
            isSample = item.isSample,
            isVisibility = !item.isSample,
            effects = buildEffects(item),
            name = item.title,
            isLocked = item.isLocked,
            isShow = item.isShow,
            isAutoLightOn = item.isAutoLightOn,
            autoLightUri = item.autoLightUri?.path
        )
    }

    /**
     * Converts items one at a time, keeping their order; any item that is neither an image nor a
     * text item is dropped from the result.
     */
    suspend fun convertItems(items: List<EditorMenuItem>): List<Concept> {
        val concepts = mutableListOf<Concept>()
        items.forEach {
            val concept = when (it) {
                is EditorMenuImageItem -> {
                    toConcept(item = it)
                }

                is EditorMenuTextItem -> {
                    // The font is the key of the first fontMap entry whose value has the same code
                    // as textFont and the same source as textItem.font.
                    Concept(
                        id = it.layerId.toString(),
                        text = Text(
                            width = it.transformInfo.imageWidth,
                            font = it.textItem.let { textItem ->
                                fontMap.entries.firstOrNull { entry ->
                                    entry.value.code == textItem.textFont.code &&
                                            entry.value.source == textItem.font
                                }?.key ?: run {
                                    // No exact match: build a font from the text style and the family of the same font source
                                    val style = when (textItem.textStyle) {
                                        // Example: an ITALIC text whose source matches no fontMap
                                        // entry becomes Font("italic", "Inter").
                                        Typeface.BOLD -> "bold"
                                        Typeface.ITALIC -> "italic"
                                        Typeface.BOLD_ITALIC -> "bold_italic"
                                        else -> "regular"
                                    }

                                    // The family comes from the first entry with the same source,
                                    // ignoring the code; "Inter" when none shares it.
                                    val family = fontMap.entries
                                        .firstNotNullOfOrNull { entry ->
                                            if (entry.value.source == textItem.font) entry.key.familyName else null
                                        } ?: "Inter"

                                    Font(style, family)
                                }
                            },
                            text = it.textItem.text,
                            textSize = it.textItem.textSize,
                            backgroundColor = MenuItemUtils.colorToHex(it.textItem.backgroundColor),
                            textColor = MenuItemUtils.colorToHex(it.textItem.textColor),
                            characterSpacing = it.textItem.characterSpacing,
                            lineSpacing = it.textItem.lineSpacing,
                            allCaps = it.textItem.allCaps,
                            alignment = it.textItem.textAlignment
                        ),
                        transform = it.transformInfo.toPosition(),
                        effects = buildEffects(it),
                        isSample = it.isSample,
                        isVisibility = !it.isSample,
                        name = it.title,
                        isLocked = it.isLocked,
                        isShow = it.isShow
                    )
                }

                else -> null
            }
            concept?.let { result ->
                concepts.add(result)
            }
        }
        return concepts
    }

    /**
     * Returns the resolver's result when TemplatePaths.needsCopyIntoTemplates accepts the path,
     * otherwise the original uri. A null path always keeps the original uri.
     */
    suspend fun resolveUri(uri: Uri): Uri? {
        // templateId is read only in this first branch.
        return if (uri.path?.let { TemplatePaths.needsCopyIntoTemplates(it) } == true) {
            uriResolver.resolve(uri, templateId)
        } else {
            uri
        }
    }

    /**
     * Always returns a String. A null resolver result, or a Uri without a path, gives "".
     */
    suspend fun resolveTemplatePath(uri: Uri): String {
        // Unlike resolveUri, the path is handed over even when null.
        return if (TemplatePaths.needsCopyIntoTemplates(uri.path)) {
            val imageUri = uriResolver.resolve(uri, templateId)
            imageUri?.path ?: ""
        } else {
            val uriString = uri.toString()
            // Keep only the part after "/templates/" when the uri points into the templates folder
            if (uriString.contains("templates")) {
                // Example: ".../files/templates/abc/img.png" becomes "abc/img.png"; a string
                // holding "templates" without the slashes, such as ".../mytemplates.png", splits
                // into one piece and comes back whole.
                uriString.split("/templates/").lastOrNull() ?: ""
            } else {
                uriString
            }
        }
    }

    /**
     * isLoading has a private setter, so callers outside the class change it through this method.
     */
    fun setLoading(loading: Boolean) {
        isLoading = loading
    }

    fun finishLoading() = setLoading(false)

    /**
     * Also true when the tracker holds no selections at all, whatever the seen ids are.
     */
    fun isDirty(): Boolean {
        return seenIds.contains(selectionTracker.currentSelection()) || selectionTracker.selections.isEmpty()
    }
}
