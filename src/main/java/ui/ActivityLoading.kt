/*
 * Declares how to show and hide a loading indicator; by default it shows no message and cannot be
 * cancelled.
 */
package ui

/** A screen that can show a loading indicator over its content. */
interface ActivityLoading {
    fun showLoading(message: String? = null, cancelable: Boolean = false)

    fun hideLoading()
}
