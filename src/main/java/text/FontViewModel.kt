package text

import androidx.lifecycle.ViewModel
import api.ApiService

/** ViewModel of the font picker. */
class FontViewModel(private val apiService: ApiService) : ViewModel()
