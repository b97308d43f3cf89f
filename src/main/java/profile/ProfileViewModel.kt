package profile

import androidx.lifecycle.ViewModel

/** ViewModel of the profile screen. */
class ProfileViewModel : ViewModel()
