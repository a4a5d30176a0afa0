package engine.app.server.v4;

/**
 * One entry of a slot's provider list in the server config: which ad network, and the ad unit id
 * to ask it for. Field names are the JSON keys.
 */
public class AdsProviders {

    public String provider_id;
    /**
     * Sent to the network named by provider_id. An id from one network means nothing to another.
     */
    public String ad_id;
}
