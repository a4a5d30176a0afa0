package engine.app.socket;

/**
 * Where the engine's server calls go (credit history, sign-in update, dynamic notifications). The
 * server is not part of this project: the address is a setting, the system property
 * "engine.api.base_url", and points at this machine by default, where nothing answers, so a call
 * ends in its caller's failure path.
 */
public class EngineApiController {

    /**
     * Read once when the class loads, so setting the property later has no effect.
     */
    public static final String BASE_URL = System.getProperty("engine.api.base_url", "http://127.0.0.1:9/");
}
