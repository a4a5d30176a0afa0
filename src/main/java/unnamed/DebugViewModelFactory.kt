/*
 * Builds the debug screen's ViewModel with its preferences store and three callbacks, which a
 * default no-argument factory cannot supply.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

// ---------------------------------------------------------------------------
// Factory for ViewModel construction (needed because of constructor args)
// ---------------------------------------------------------------------------

class DebugViewModelFactory(
    private val repository: AdDebugPreferences,
    private val onOpenApplovinDebug: () -> Unit,
    private val onOpenApplovinCreativeDebug: () -> Unit,
    private val onShareLogs: (String) -> Unit,
) : ViewModelProvider.Factory {
    /**
     * modelClass is ignored and a DebugViewModel is always returned, so this factory must only be
     * asked for that class.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(
        modelClass: Class<T>,
        extras: CreationExtras,
    ): T =
        DebugViewModel(
            repository,
            onOpenApplovinDebug,
            onOpenApplovinCreativeDebug,
            onShareLogs,
        ) as T
}
