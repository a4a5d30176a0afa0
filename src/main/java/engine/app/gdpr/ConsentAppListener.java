package engine.app.gdpr;

/**
 * Told once the consent step has finished, whatever its outcome (see ConsentRequestHandler).
 */
public interface ConsentAppListener {
    /**
     * Also called when consent fails or is skipped, so the launch should go on from here.
     */
    void onConsentComplete();
}
