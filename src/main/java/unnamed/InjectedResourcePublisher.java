/*
 * Publishes ad session state through a WebView that this class creates and loads with injected
 * resources. i() creates the WebView and records its start time, a(...) sends the session's
 * injected resources as one JSON object, and b() schedules the WebView's destruction and drops the
 * field.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.webkit.WebView;

import com.iab.omid.library.mmadbridge.publisher.AdSessionStatePublisher;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class InjectedResourcePublisher extends AdSessionStatePublisher {

    public WebView webView;
    public Long startTime = null;
    /**
     * The resources added to the WebView by loadWebView, keyed by name.
     */
    public final Map<String, InjectedResource> resourceMap;
    public final String sessionId;

    public InjectedResourcePublisher(Map<String, InjectedResource> injectedResources, String sessionId) {
        this.resourceMap = injectedResources;
        this.sessionId = sessionId;
    }

    /**
     * A static accessor that the delayed Runnable in b() uses to read the field.
     */
    public static WebView getWebView(InjectedResourcePublisher publisher) {
        return publisher.webView;
    }

    @Override
    public void a(final AdSessionDescriptor adSessionDescriptor, final AdSessionContext adSessionContext) {
        JSONObject object = new JSONObject();
        Map<String, InjectedResource> resMap = adSessionContext.getInjectedResourcesMap();
        // Each resource becomes one JSON entry under its key; the entries come from the context's
        // map, not from resourceMap.
        for (String key : resMap.keySet()) {
            OmidJsonUtils.put(object, key, resMap.get(key).toJsonObject());
        }
        b(adSessionDescriptor, adSessionContext, object);
    }

    @Override
    public void b() {
        super.b();

        // The WebView is destroyed once it has lived for this many milliseconds since loading...
        final long delay = 4000;

        // ...but never sooner than this many milliseconds from now.
        final long maximumDamageDelay = 2000;

        // With no recorded start, elapsed equals delay, so destruction waits only the 2000 ms
        // floor. A load 1500 ms ago gives 4000 - 1500 = 2500 ms, while a load 3000 ms ago gives
        // 1000, which is raised to 2000.
        long elapsed = startTime == null ? delay : TimeUnit.MILLISECONDS.convert(Clock.nanoTime() - startTime, TimeUnit.NANOSECONDS);
        long damageDelay = Math.max(delay - elapsed, maximumDamageDelay);
        // The no-argument Handler posts to the calling thread's Looper, so b() needs a thread that
        // has one.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            // The WebView is captured when the Runnable is built, before the field is cleared
            // below, so the delayed destroy still holds it.
            public final WebView webView = getWebView(InjectedResourcePublisher.this);

            @Override
            public void run() {
                webView.destroy();
            }
        }, damageDelay);

        webView = null;
    }

    @Override
    public void i() {
        super.i();
        loadWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void loadWebView() {
        webView = new WebView(AppContextHolder.getInstance().getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowContentAccess(false);
        c(webView);
        WebViewBridge.get().setSessionId(webView, sessionId);
        for (String key : resourceMap.keySet()) {
            InjectedResource resource = resourceMap.get(key);
            String resourceUrlString = resource.getResourceUrl().toExternalForm();
            WebViewBridge.get().addResource(webView, resourceUrlString, key);
        }
        // A nanosecond start time that b() uses to work out how long the WebView has lived.
        startTime = Clock.nanoTime();
    }

}
