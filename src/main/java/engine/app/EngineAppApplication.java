package engine.app;

import androidx.multidex.MultiDexApplication;

import engine.app.adshandler.AHandler;
import engine.app.server.v2.SlavePrefs;

/**
 * Base Application of the engine library: every engine preference read goes through SlavePrefs,
 * so it is initialised here, before any subclass or screen touches it.
 */
public class EngineAppApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before startAppOpenAds, whose first started screen reads the app-open providers
        // from SlavePrefs.
        SlavePrefs.INSTANCE.initialize(this);
        AHandler.getInstance().startAppOpenAds(this);
    }
}
