/*
 * Captures everything about one mediation request and, when a(...) fires, hands it with the
 * outcome to the static MediationServiceImpl.b.
 */
package unnamed;

import com.applovin.impl.g4;
import com.applovin.impl.mediation.MediationServiceImpl;
import com.applovin.impl.mediation.h;
import com.applovin.impl.q4;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxError;

public final class MediationCallback implements g4.b {
    public final MediationServiceImpl mediationService;
    public final com.applovin.impl.r4 request;
    public final long startTime;
    public final h adapter;
    public final q4.a_2 listener;
    public final String adUnitId;
    public final MaxAdFormat adFormat;

    public MediationCallback(MediationServiceImpl mediationService, long startTime, h adapter, String adUnitId, com.applovin.impl.r4 request, MaxAdFormat adFormat, q4.a_2 listener) {
        this.mediationService = mediationService;
        this.startTime = startTime;
        this.adapter = adapter;
        this.adUnitId = adUnitId;
        this.request = request;
        this.adFormat = adFormat;
        this.listener = listener;
    }

    @Override
    public final void a(boolean success, Object message, Object error) {
        MediationServiceImpl.b(this.mediationService, this.startTime, this.adapter, this.adUnitId, this.request, this.adFormat, this.listener, success, (String) message, (MaxError) error);
    }
}
