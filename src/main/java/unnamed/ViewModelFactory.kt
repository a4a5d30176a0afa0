/*
 * Creates the view model for ViewModelProvider: create ignores modelClass and extras and always
 * returns an InAppAdsDebugViewModel built from the repository and three callbacks, cast unchecked
 * to T.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelFactory(
    private val repository: ClientSettings,
    private val onOpenApplovinDebug: () -> Unit,
    private val onOpenApplovinCreativeDebug: () -> Unit,
    private val onShareLogs: (String) -> Unit
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        return InAppAdsDebugViewModel(repository, onOpenApplovinDebug, onOpenApplovinCreativeDebug, onShareLogs) as T
    }
}
