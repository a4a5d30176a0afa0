// Stand-in for the caller-ID SDK's FeatureGate (com.calldorado.util.FeatureGate), which no registry serves.
package com.calldorado.util;

public class FeatureGate {
}
