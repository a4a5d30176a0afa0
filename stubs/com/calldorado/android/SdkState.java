// Stand-in for the caller-ID SDK's SdkState (com.calldorado.android.SdkState), which no registry serves.
package com.calldorado.android;

public class SdkState {
}
