// Stand-in for the caller-ID SDK's OptinWebDialog (com.calldorado.android.ui.OptinWebDialog), which no registry serves.
package com.calldorado.android.ui;

public class OptinWebDialog {
}
