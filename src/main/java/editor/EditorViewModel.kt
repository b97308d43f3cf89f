package editor

import androidx.lifecycle.ViewModel
import data.CacheSource
import data.PreferencesStore
import data.ProjectStore

/** ViewModel of the editor screen. */
class EditorViewModel(
    private val cacheSource: CacheSource,
    private val preferencesStore: PreferencesStore,
    private val projectStore: ProjectStore,
) : ViewModel()
