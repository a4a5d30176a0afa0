package unnamed

/**
 * Entries in adProfileList may be null and must be checked before use.
 */
data class AdZone(var name: String = "", var adProfileList: List<AdProfile?> = emptyList())
