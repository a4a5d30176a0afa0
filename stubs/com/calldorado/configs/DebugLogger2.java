// Stand-in for the caller-ID SDK's ad-provider debug settings (com.calldorado.configs.DebugLogger2), which no registry
// serves: the config object the SDK's ad helpers read (its debug overrides are read by the ads debug code, not here).
package com.calldorado.configs;

public class DebugLogger2 {
}
