// A stand-in for Firebase (Firebase Analytics is not served here): only the entry-point object.
// The analytics stand-in records events in memory only and sends nothing.
package com.google.firebase.ktx

object Firebase
