// Stand-in for the caller-ID SDK's ClientConfig (com.calldorado.android.ClientConfig), which no registry serves.
package com.calldorado.android;

public class ClientConfig {
}
