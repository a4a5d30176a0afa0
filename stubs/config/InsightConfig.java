// Stand-in for the InsightCore SDK's app config (config.InsightConfig), which no registry serves: no config.
package config;

public class InsightConfig {
    public static final byte[] CONFIG = new byte[0];
}
