/*
 * Mutable holder for a profile list and one selected profile, both null until assigned.
 */
package unnamed

internal class AdProfileHolder {
    var profiles: List<AdProfile>? = null
    var profile: AdProfile? = null
}
