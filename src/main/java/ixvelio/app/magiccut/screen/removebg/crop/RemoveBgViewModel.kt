package ixvelio.app.magiccut.screen.removebg.crop

import androidx.lifecycle.ViewModel
import data.CacheSource
import data.CacheStore

/** ViewModel of the background-removal crop screen. */
class RemoveBgViewModel(
    private val cacheSource: CacheSource,
    private val cacheStore: CacheStore,
) : ViewModel()
