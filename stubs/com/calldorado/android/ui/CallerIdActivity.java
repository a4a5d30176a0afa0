// Stand-in for the caller-ID SDK's CallerIdActivity (com.calldorado.android.ui.CallerIdActivity), which no registry serves.
package com.calldorado.android.ui;

public class CallerIdActivity {
}
