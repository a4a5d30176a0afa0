/*
 * Keeps one shared list of after-call campaign entries in a single instance, created when the
 * class loads, which callers read or replace through its accessors.
 */
package engine.app.server.v2;

import java.util.ArrayList;

public class CdoAfterCallScreenCampianResponseHandler {

    private ArrayList afterCallCampaigns = new ArrayList();

    private static final CdoAfterCallScreenCampianResponseHandler ourInstance = new CdoAfterCallScreenCampianResponseHandler();

    public static CdoAfterCallScreenCampianResponseHandler getInstance() {
        return ourInstance;
    }

    private CdoAfterCallScreenCampianResponseHandler() {
    }

    /**
     * Hands back the held list itself, so any change a caller makes to it is seen by every other
     * user of the instance.
     */
    public ArrayList getAfterCallCampaigns() {
        return afterCallCampaigns;
    }

    public void setAfterCallCampaigns(ArrayList afterCallCampaigns) {
        this.afterCallCampaigns = afterCallCampaigns;
    }
}
