/*
 * Declares CardStabilityMarker, an empty subclass of LocalizedStrings.StringBundle that adds no
 * members.
 */
package unnamed

import unnamed.LocalizedStrings.StringBundle

class CardStabilityMarker : StringBundle()
