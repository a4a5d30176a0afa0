package unnamed;

import android.adservices.measurement.WebSourceRegistrationRequest;
import android.net.Uri;

import java.util.List;

/**
 * Static factory for web source registration builders.
 */
public abstract class WebSourceRequests {
    /**
     * Creates a builder for a web source registration request.
     * @return new builder
     */
    public static WebSourceRegistrationRequest.Builder builder(List webSourceParams, Uri topOriginUri) {

        // Both arguments pass to the platform builder unchanged.
        return new WebSourceRegistrationRequest.Builder(webSourceParams, topOriginUri);
    }
}
