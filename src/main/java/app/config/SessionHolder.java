package app.config;

/**
 * In-memory copy of the session values the token and UDI callbacks receive.
 */
public final class SessionHolder {
    /**
     * Static and never persisted: null until set, and lost when the process ends.
     */
    public static String accessToken;
    public static String subscriberProductId;
    public static String udi;

    private SessionHolder() {
    }
}
