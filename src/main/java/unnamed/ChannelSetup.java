package unnamed;

/**
 * Hook that runs before a notification channel is created. Channel creation needs no set-up of its
 * own, so it does nothing.
 */
public abstract class ChannelSetup {
    /**
     * Has no effect, so calling it any number of times changes nothing.
     */
    public static void init() {
    }
}
