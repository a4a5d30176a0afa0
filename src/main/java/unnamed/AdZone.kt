package unnamed

/**
 * Entries in adProfileList are never null: the zone parsers add only built profiles.
 */
data class AdZone(var name: String = "", var adProfileList: List<AdProfile> = emptyList())
