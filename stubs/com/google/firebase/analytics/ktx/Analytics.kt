// A stand-in for Firebase Analytics (not served here): it records events in memory only and sends nothing.
package com.google.firebase.analytics.ktx

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase

/** The one shared in-memory [FirebaseAnalytics]. */
val Firebase.analytics: FirebaseAnalytics
    get() = FirebaseAnalytics.instance
