// Stand-in for the caller-ID SDK's SDKFactory (com.calldorado.c1o.sdk.framework.SDKFactory), which no registry serves.
package com.calldorado.c1o.sdk.framework;

public class SDKFactory {
}
