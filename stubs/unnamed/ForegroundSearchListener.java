// Stand-in for the caller-ID SDK's search listener of its older call service (unnamed.ForegroundSearchListener, not in
// the tree): it keeps the service the search results are for (the stand-in search reports none).
package unnamed;

import com.calldorado.receivers.LegacyForegroundService;
import com.calldorado.search.Search;

public final class ForegroundSearchListener implements Search.SearchListener {
    public final LegacyForegroundService service;

    public ForegroundSearchListener(LegacyForegroundService service) {
        this.service = service;
    }
}
