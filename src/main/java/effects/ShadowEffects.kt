package effects

import model.Shadow

/** A shadow without intensity draws nothing. */
fun Shadow.isDisabled(): Boolean = intensity <= 0f
