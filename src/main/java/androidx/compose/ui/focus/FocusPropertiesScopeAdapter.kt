/*
 * Wraps a FocusProperties receiver lambda as a FocusPropertiesScope, with a running the lambda and
 * equality and hashing based on it.
 */
package androidx.compose.ui.focus

import kotlin.jvm.internal.FunctionAdapter

internal class FocusPropertiesScopeAdapter(
    private val block: FocusProperties.() -> Unit
) : FocusPropertiesScope, FunctionAdapter {
    override fun a(properties: FocusProperties) {
        block(properties)
    }

    override fun getFunctionDelegate(): Function<*> = block

    // Adapters compare equal when they wrap the same function
    override fun equals(other: Any?): Boolean =
        if (other is FocusPropertiesScope && other is FunctionAdapter) {
            // Any object implementing both interfaces can match, not only this class.
            getFunctionDelegate() == other.getFunctionDelegate()
        } else {
            false
        }

    /**
     * Hashing the same delegate keeps hashCode consistent with equals.
     */
    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
