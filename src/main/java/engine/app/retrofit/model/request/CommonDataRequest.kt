package engine.app.retrofit.model.request

/**
 * The wrapper of every credit-system request and answer: the encrypted JSON as "payload".
 */
class CommonDataRequest(private val payload: String?) {

    /**
     * Null when the answer carries no payload, so check it before decrypting.
     */
    fun payload(): String? = payload
}
