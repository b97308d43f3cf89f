package menu

import androidx.lifecycle.ViewModel

/** ViewModel of the menu screen. */
class MenuViewModel : ViewModel()
