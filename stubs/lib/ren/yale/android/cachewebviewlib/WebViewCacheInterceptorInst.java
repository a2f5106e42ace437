// Stand-in for CacheWebView (ren.yale.android.cachewebviewlib), not served by Maven Central: the
// request interceptor of the WebView cache, as a pass-through. The app never initialises a cache,
// so no request is served from one: interceptRequest returns null and the WebView loads every
// resource itself.
package ren.yale.android.cachewebviewlib;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

public final class WebViewCacheInterceptorInst {

    private static final WebViewCacheInterceptorInst INSTANCE = new WebViewCacheInterceptorInst();

    private WebViewCacheInterceptorInst() {
    }

    public static WebViewCacheInterceptorInst getInstance() {
        return INSTANCE;
    }

    public WebResourceResponse interceptRequest(WebResourceRequest request) {
        return null;
    }

    public WebResourceResponse interceptRequest(String url) {
        return null;
    }
}
