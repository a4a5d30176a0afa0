// Stand-in for the caller-ID SDK's ConfigStrings (config.ConfigStrings), which no registry serves.
package config;

public class ConfigStrings {
}
