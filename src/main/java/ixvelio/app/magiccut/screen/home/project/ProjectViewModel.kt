package ixvelio.app.magiccut.screen.home.project

import androidx.lifecycle.ViewModel
import data.PreferencesStore
import data.ProjectStore

/** ViewModel of the project list on the home screen. */
class ProjectViewModel(
    private val projectStore: ProjectStore,
    private val preferencesStore: PreferencesStore,
) : ViewModel()
