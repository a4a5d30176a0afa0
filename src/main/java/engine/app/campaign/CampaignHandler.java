package engine.app.campaign;

import android.content.Context;
import android.view.View;

/**
 * The engine's in-house campaign banners. Campaigns arrive with the engine's server answer, and no server answers on
 * this host: no campaign is loaded, so screens show the default ad and there is no campaign view for any index.
 */
public class CampaignHandler {
    private static CampaignHandler instance;

    /**
     * Synchronized, so two threads making the first call still get one shared instance.
     */
    public static synchronized CampaignHandler getInstance() {
        if (instance == null) {
            instance = new CampaignHandler();
        }
        return instance;
    }

    /** True while no campaign is loaded, so screens show the default ad instead. */
    public boolean isDefaultAdEnabled() {
        return true;
    }

    /** The campaign view at this index, or null when there is none. */
    public View getCampaignView(Context context, int index) {
        // Callers must handle null for every index.
        return null;
    }
}
