package text

import androidx.lifecycle.ViewModel
import data.SettingsStore

/** ViewModel of the text editor. */
class TextViewModel(private val settingsStore: SettingsStore) : ViewModel()
