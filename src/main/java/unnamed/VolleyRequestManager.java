package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * Process-wide owner of one Volley queue.
 */
public class VolleyRequestManager {
    private static VolleyRequestManager instance;
    private RequestQueue requestQueue;
    private Context context;

    /**
     * Keeps the first context passed; later getInstance calls ignore theirs.
     */
    private VolleyRequestManager(Context context) {
        this.context = context;
        this.requestQueue = getRequestQueue();
    }

    /**
     * Returns the current Singleton instance, creating it if it doesn't exist yet.
     * @return VolleyRequestManager
     */
    public static synchronized VolleyRequestManager getInstance(Context context) {
        if(instance == null) {
            instance = new VolleyRequestManager(context);
        }
        return instance;
    }

    /**
     * Creates a TLS socket factory that uses the platform's default trust managers.
     */
    private static SSLSocketFactory createSocketFactory() {
        SSLSocketFactory socketFactory = null;
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, null, new SecureRandom());
            socketFactory = sslContext.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {}

        return socketFactory;
    }
    /**
     * Adds a request to the request queue and adds a tag.
     * @param request
     */
    public void addToRequestQueue(Request request) {
        request.setTag("ContentValues");
        getRequestQueue().add(request);
    }

    /**
     * Used when getting the request queue to put requests in.
     * @return requestQueue
     */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            this.requestQueue = Volley.newRequestQueue(context, new HurlStack(null, createSocketFactory()));
        }
        return requestQueue;
    }
}
