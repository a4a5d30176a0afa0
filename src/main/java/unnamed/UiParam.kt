package unnamed

/**
 * Not sealed, so a `when` over UiParam cannot be exhaustive and needs an else branch. The nested
 * classes are plain classes, not data classes, so two instances with equal fields are not equal.
 */
interface UiParam {
    class KeyOption(val keyValue: String) : UiParam
    class KeyName(val keyValue: String) : UiParam
    class ValueText(val value: String) : UiParam
    class KeyHint(val keyValue: String) : UiParam
    class KeyCode(val keyValue: String) : UiParam
    class ValueCode(val value: String) : UiParam
    class KeyRef(val keyValue: String) : UiParam
    class FlagEnabled(val enabled: Boolean) : UiParam
    class ValueLabel(val value: String) : UiParam
    class FlagVisible(val visible: Boolean) : UiParam
    /**
     * NoneArg, EmptyArg and DefaultArg are singletons with no payload, so they can be matched by
     * identity.
     */
    object NoneArg : UiParam
    class KeyLabel(val keyValue: String) : UiParam
    class TypeWrapper(val typeValue: AdSourceType) : UiParam
    class TypeRef(val type: LoadStrategy) : UiParam
    object EmptyArg : UiParam
    class TypeOption(val typeValue: AdSourceType) : UiParam
    class ValueToken(val value: String) : UiParam
    class ValueOption(val value: String) : UiParam
    class FlagAlpha(val enabled: Boolean) : UiParam
    class LogText(val logs: String) : UiParam
    object DefaultArg : UiParam
    class FlagBeta(val enabled: Boolean) : UiParam
    class FlagGamma(val enabled: Boolean) : UiParam
    class FlagDelta(val enabled: Boolean) : UiParam
    class FlagOmega(val enabled: Boolean) : UiParam
    class FlagSigma(val enabled: Boolean) : UiParam
    class FlagTheta(val enabled: Boolean) : UiParam
    class FlagKappa(val enabled: Boolean) : UiParam
    class KeyToken(val keyValue: String) : UiParam
    class IdRef(val idValue: String) : UiParam
}
