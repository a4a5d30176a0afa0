package engine.login.viewmodel

import android.util.Log

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import java.util.concurrent.atomic.AtomicBoolean

/**
 * A LiveData class that can be observed only once.
 *  It ensures that the value set via setValue() is delivered to its single active observer only once.
 */
class SingleLiveEvent<T : Any?> : MutableLiveData<T>() {
    private val pending = AtomicBoolean(false)

    /*
       This method observes changes to the LiveData and calls the provided Observer when a new value is set.
     */
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // A second registration still receives values, but the shared pending flag lets only the
        // first wrapped observer that runs consume each value.
        if (hasActiveObservers()) {
            // Log a warning if multiple observers are registered
            Log.w(TAG, "Multiple observers registered but only one will be notified of changes.")
        }
        // Observe changes to the LiveData
        // Wrap the developer's observer in a new Observer
        super.observe(owner) { t ->
            // If there is a pending value, notify the observer
            if (pending.compareAndSet(true, false)) {
                // Notify the observer that a new value has been set
                observer.onChanged(t)
            }
        }
    }

    /*
        This method sets the value of the LiveData.
        When a new value is set, it is marked as pending and then delivered to the observer.
     */
    override fun setValue(t: T?) {
        // Mark the value as pending
        pending.set(true)
        // The flag is set before dispatch so that the observer call triggered synchronously by
        // super.setValue already sees it pending.
        super.setValue(t)
    }

    companion object {
        private const val TAG = "SingleLiveEvent"
    }
}
