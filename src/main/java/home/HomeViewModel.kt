package home

import androidx.lifecycle.ViewModel
import api.ApiService

/** ViewModel of the home screen. */
class HomeViewModel(private val apiService: ApiService) : ViewModel()
