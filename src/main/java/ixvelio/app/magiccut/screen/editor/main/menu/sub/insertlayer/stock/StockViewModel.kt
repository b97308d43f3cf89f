package ixvelio.app.magiccut.screen.editor.main.menu.sub.insertlayer.stock

import androidx.lifecycle.ViewModel
import data.MediaRepository

/** ViewModel of the stock-image insert-layer menu. */
class StockViewModel(private val mediaRepository: MediaRepository) : ViewModel()
