// Stand-in for the caller-ID SDK's CalldoradoLog (com.calldorado.android.CalldoradoLog), which no registry serves.
package com.calldorado.android;

public class CalldoradoLog {
}
