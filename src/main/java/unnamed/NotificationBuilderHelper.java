package unnamed;

/**
 * Hook that runs before a notification builder is made with NotificationBuilders, the builder-side
 * twin of ChannelSetup. Making a builder needs no set-up of its own, so it does nothing.
 */
public abstract class NotificationBuilderHelper {
    /**
     * Has no state, so calling it never, once or many times changes nothing.
     */
    public static void prepare() {
    }
}
