/*
 * Tests the JavaScript-bridge checks and two hooks. registry() builds a d for a fixed web view
 * type and security type, and overrides both add methods to return itself without storing
 * anything, so only the check methods run. runChecks() hands g a recording f and returns the
 * callbacks in the order g makes them.
 */
package com.just.agentweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.collection.ArrayMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.JsObjectRegistry;

@RunWith(RobolectricTestRunner.class)
public class AgentWebChecksTest {

    public static class Bridge {
        @JavascriptInterface
        public String token() {
            return "t";
        }
    }

    public static class PlainObject {
        public String token() {
            return "t";
        }
    }

    private static d registry(int webViewType, AgentWeb.SecurityType type) {
        // The lambda returns the same web view type on every call, so one registry always reports
        // the type it was built with.
        return new d(() -> webViewType, type) {
            @Override
            public JsObjectRegistry addJavaObject(String name, Object object) {
                return this;
            }

            @Override
            public JsObjectRegistry addJavaObjects(Map<String, Object> objects) {
                return this;
            }
        };
    }

    @Test
    public void permissionHookGrantsAndAgentWebHookKeepsTheInstance() {
        // The assertions expect the permission hook to grant the camera request and the AgentWeb
        // hook to return the very instance it was given.
        assertTrue(c.permissionHook("camera", new String[]{"android.permission.CAMERA"}));
        AgentWeb agentWeb = new AgentWeb();
        assertSame(agentWeb, c.hookAgentWeb(agentWeb, new AgentWeb.b()));
    }

    @Test
    public void jsBridgeObjectNeedsAnAnnotatedMethod() {
        // With web view type 0 and STRICT_CHECK, the assertions expect the annotated Bridge to
        // pass and the unannotated PlainObject to be refused.
        d strict = registry(0, AgentWeb.SecurityType.STRICT_CHECK);
        assertTrue(strict.checkObject(new Bridge()));
        assertFalse(strict.checkObject(new PlainObject()));
        assertTrue(strict.checkSecurity());
    }

    @Test
    public void webViewOfType2TakesAnyObject() {
        // The same unannotated object is expected to pass once the web view type is 2, even under
        // STRICT_CHECK.
        assertTrue(registry(2, AgentWeb.SecurityType.STRICT_CHECK).checkObject(new PlainObject()));
    }

    private static List<String> runChecks(ArrayMap<String, Object> interfaces, AgentWeb.SecurityType type) {
        List<String> calls = new ArrayList<>();
        // g gets null as its first argument, and this f only records calls; keyAt(0) records the
        // first interface name, so a map of one entry gives "js android".
        new g(null, interfaces, type).check(new f() {
            @Override
            public void dealHoneyComb(WebView webView) {
                calls.add("honeycomb");
            }

            @Override
            public void dealJsInterface(ArrayMap<String, Object> map, AgentWeb.SecurityType securityType) {
                calls.add("js " + map.keyAt(0));
            }
        });
        return calls;
    }

    @Test
    public void securityCheckTellsOfJsInterfacesOnlyUnderStrictCheck() {
        ArrayMap<String, Object> interfaces = new ArrayMap<>();
        interfaces.put("android", new Bridge());
        // Traced cases: honeycomb is reported on every run, and the js-interface callback follows
        // only with STRICT_CHECK and a non-empty map; DEFAULT_CHECK, an empty map and a null map
        // all skip it.
        assertEquals(List.of("honeycomb", "js android"), runChecks(interfaces, AgentWeb.SecurityType.STRICT_CHECK));
        assertEquals(List.of("honeycomb"), runChecks(interfaces, AgentWeb.SecurityType.DEFAULT_CHECK));
        assertEquals(List.of("honeycomb"), runChecks(new ArrayMap<>(), AgentWeb.SecurityType.STRICT_CHECK));
        assertEquals(List.of("honeycomb"), runChecks(null, AgentWeb.SecurityType.STRICT_CHECK));
    }
}
