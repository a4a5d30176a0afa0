package engine.dynamicnotification.listener;

/**
 * Result of one server call: the HTTP status, the parsed body (or error) and the caller's code.
 */
public interface OnNetworkListener {

    /**
     * The caller's request code lets one listener tell its calls apart.
     */
    void onSuccess(int statusCode, Object data, int requestCode);

    void onError(int statusCode, Object data, int requestCode);
}
