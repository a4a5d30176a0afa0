// Stand-in for the caller-ID SDK's DebugDialogUtils (com.calldorado.android.ui.debugDialogItems.DebugDialogUtils), which no registry serves.
package com.calldorado.android.ui.debugDialogItems;

public class DebugDialogUtils {
}
