/*
 * Supplies fixed editor start-up delays in milliseconds.
 */
package settings

/** Editor timings. */
object EditorSettings {
    /** [editorInitialLoadingTime]: wait before loading; [editorInitialDelayHideLoading]: before the overlay hides (ms). */
    data class Config(val editorInitialLoadingTime: Long, val editorInitialDelayHideLoading: Long)

    /**
     * Every call builds a fresh Config with the same values, 300 and 200 ms.
     */
    fun config() = Config(editorInitialLoadingTime = 300L, editorInitialDelayHideLoading = 200L)
}
