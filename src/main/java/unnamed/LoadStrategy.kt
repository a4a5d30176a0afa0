/*
 * Sequential or parallel loading choice; findByLabel resolves only exact labels and otherwise
 * returns null.
 */
package unnamed

enum class LoadStrategy(val label: String) {
    SEQUENTIAL("Sequential"),
    PARALLEL("Parallel");

    companion object {
        @JvmStatic
        fun findByLabel(name: String): LoadStrategy? {
            return entries.firstOrNull { it.label == name }
        }
    }
}
