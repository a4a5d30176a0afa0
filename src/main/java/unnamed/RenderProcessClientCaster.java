/*
 * Casts an arbitrary object to WebViewRenderProcessClient; an object of any other type throws
 * ClassCastException.
 */
package unnamed;

import android.webkit.WebViewRenderProcessClient;

public abstract class RenderProcessClientCaster {
    public static WebViewRenderProcessClient castToRenderProcessClient (
            Object callback) {
        return (WebViewRenderProcessClient)callback;
    }
}
