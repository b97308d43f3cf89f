package api

/** The app's web API; Koin hands out a [java.lang.reflect.Proxy] of it. It declares no calls yet. */
interface ApiService
