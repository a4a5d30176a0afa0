/*
 * Two button variants, primary and secondary, with no associated data.
 */
package unnamed

enum class ButtonVariant {
    PRIMARY,
    SECONDARY
}
