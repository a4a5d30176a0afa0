/*
 * Two-state enabled flag with display labels; findByLabel turns a label back into its constant.
 */
package unnamed

enum class EnabledState(val label: String) {
    ENABLED("Enabled"),
    DISABLED("Disabled");

    companion object {
        @JvmStatic
        fun findByLabel(name: String): EnabledState? {
            return entries.firstOrNull { it.label == name }
        }
    }
}
