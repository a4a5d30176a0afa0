/*
 * Holds the given WicForegroundService in a public final field and implements
 * Search.SearchListener without declaring any methods itself.
 */
package unnamed;

import com.calldorado.receivers.WicForegroundService;
import com.calldorado.search.Search;

public final class WicServiceListener implements Search.SearchListener {
    public final WicForegroundService service;

    public WicServiceListener(WicForegroundService wicForegroundService) {
        this.service = wicForegroundService;
    }
}
