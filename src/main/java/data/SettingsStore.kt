package data

import api.ApiService

/** Settings served by the API. */
class SettingsStore(private val apiService: ApiService)
