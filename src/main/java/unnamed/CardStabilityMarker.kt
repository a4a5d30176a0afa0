package unnamed

/**
 * Declares no members of its own. All of its behaviour comes from StringBundle.
 */
class CardStabilityMarker : StringBundle()
