package data

/** Cached data, read through [CacheSource]. */
class CacheStore(private val cacheSource: CacheSource)
