// Stand-in for the caller-ID SDK's InsightConfig (config.InsightConfig), which no registry serves.
package config;

public class InsightConfig {
}
