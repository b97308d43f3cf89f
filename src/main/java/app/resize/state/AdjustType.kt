package app.resize.state

/** What changed a layer's picture: the retouch server's auto light, or the adjustment sliders. */
enum class AdjustType { AUTO_LIGHT, ADJUST }
