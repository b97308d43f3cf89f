package ixvelio.app.magiccut.screen.editor.main.menu.sub.insertlayer.graphic

import androidx.lifecycle.ViewModel
import api.ApiService

/** ViewModel of the graphic insert-layer menu. */
class GraphicViewModel(private val apiService: ApiService) : ViewModel()
