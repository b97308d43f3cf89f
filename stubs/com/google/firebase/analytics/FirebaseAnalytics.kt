// A stand-in for Firebase Analytics (not served here): it records events in memory only and sends nothing.
package com.google.firebase.analytics

import android.os.Bundle

/**
 * Unlike the real class, which is got with getInstance(Context), this one has a single
 * context-free instance, and its events list has no counterpart there.
 */
class FirebaseAnalytics private constructor() {
    private val logged = mutableListOf<Pair<String, Bundle?>>()

    /** Every event logged so far, oldest first (a snapshot). */
    val events: List<Pair<String, Bundle?>>
        get() = synchronized(logged) { logged.toList() }

    fun logEvent(name: String, params: Bundle?) {
        synchronized(logged) { logged.add(name to params) }
    }

    companion object {
        /** The one shared instance. */
        val instance = FirebaseAnalytics()
    }
}
