// Stand-in for the caller-ID SDK's StoredStat (com.calldorado.android.ui.debugDialogItems.StoredStat), which no registry serves.
package com.calldorado.android.ui.debugDialogItems;

public class StoredStat {
}
