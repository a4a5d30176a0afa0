/*
 * Defines a family of single-value wrapper types that implement UiParam, holding a String,
 * Boolean, AdSourceType or LoadStrategy, plus three stateless objects. Callers pass them wherever
 * a UiParam is expected and tell them apart by concrete type; because the interface is not sealed,
 * a when expression over UiParam needs an else branch.
 */
package unnamed

interface UiParam {
    /**
     * None of these classes override equals, so two instances wrapping the same value compare
     * unequal.
     */
    class KeyOption(val keyValue: String) : UiParam
    class KeyName(val keyValue: String) : UiParam
    class ValueText(val value: String) : UiParam
    class KeyHint(val keyValue: String) : UiParam
    class KeyCode(val keyValue: String) : UiParam
    class ValueCode(val value: String) : UiParam
    class KeyRef(val keyValue: String) : UiParam
    class FlagEnabled(val isEnabled: Boolean) : UiParam
    class ValueLabel(val value: String) : UiParam
    class FlagVisible(val isVisible: Boolean) : UiParam
    /**
     * NoneArg, EmptyArg and DefaultArg are singletons, so an is-check or == identifies them.
     */
    object NoneArg : UiParam
    class KeyLabel(val keyValue: String) : UiParam
    class TypeWrapper(val typeValue: AdSourceType) : UiParam
    class TypeRef(val type: LoadStrategy) : UiParam
    object EmptyArg : UiParam
    class TypeOption(val typeValue: AdSourceType) : UiParam
    class ValueToken(val value: String) : UiParam
    class ValueOption(val value: String) : UiParam
    class FlagAlpha(val isEnabled: Boolean) : UiParam
    class LogText(val logs: String) : UiParam
    object DefaultArg : UiParam
    class FlagBeta(val isEnabled: Boolean) : UiParam
    class FlagGamma(val isEnabled: Boolean) : UiParam
    class FlagDelta(val isEnabled: Boolean) : UiParam
    class FlagOmega(val isEnabled: Boolean) : UiParam
    class FlagSigma(val isEnabled: Boolean) : UiParam
    class FlagTheta(val isEnabled: Boolean) : UiParam
    class FlagKappa(val isEnabled: Boolean) : UiParam
    class KeyToken(val keyValue: String) : UiParam
    class IdRef(val idValue: String) : UiParam
}
