package koinext

import android.content.Context
import org.koin.core.scope.Scope

/** The application [Context] registered in Koin. */
fun Scope.appContext(): Context = get()
