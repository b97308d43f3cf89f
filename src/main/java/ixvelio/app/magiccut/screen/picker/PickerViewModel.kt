package ixvelio.app.magiccut.screen.picker

import androidx.lifecycle.ViewModel
import data.CacheSource
import data.FileRepository

/** ViewModel of the media picker. */
class PickerViewModel(
    private val fileRepository: FileRepository,
    private val cacheSource: CacheSource,
) : ViewModel()
