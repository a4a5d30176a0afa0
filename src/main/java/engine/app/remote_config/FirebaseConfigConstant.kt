package engine.app.remote_config

/**
 * The remote config value FirebaseConfig reads, and its default before any fetch.
 */
object FirebaseConfigConstant {

    @JvmStatic
    fun configKey(): String = "config_value"

    /**
     * This is text, not a number. It is used until a fetch brings config_value.
     */
    @JvmStatic
    fun defaultValue(): String = "2"
}
