/*
 * Base for registries that expose Java objects to a WebView's JavaScript, keeping the security
 * mode and settings read by its two checks; subclasses supply the adding methods.
 */
package com.just.agentweb;

import android.os.Build;
import android.webkit.JavascriptInterface;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Map;

import unnamed.JsObjectRegistry;
import unnamed.WebSettings;

public abstract class d implements JsObjectRegistry {

    public AgentWeb.SecurityType securityType;

    public WebSettings webSettings;


    public d(WebSettings webSettings, AgentWeb.SecurityType securityType) {
        this.securityType = securityType;
        this.webSettings = webSettings;
    }

    @Override
    public abstract JsObjectRegistry  addJavaObject(String name, Object object);

    @Override
    public abstract JsObjectRegistry  addJavaObjects(Map<String, Object> objects);

    // WebView 类型 2 不受 STRICT_CHECK 的限制
    public boolean checkSecurity() {
        // Returns false only for STRICT_CHECK on a WebView type other than 2 at API 17 or lower;
        // for example API 18, or type 2, gives true.
        if (securityType == AgentWeb.SecurityType.STRICT_CHECK &&
                webSettings.getWebViewType() != 2 &&
                Build.VERSION.SDK_INT <= 17) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public boolean checkObject(Object object) {

        // Below API 17 every object passes without its methods being scanned.
        if (Build.VERSION.SDK_INT < 17){
            return true;
        }

        if (webSettings.getWebViewType() == 2)
            return true;


        // getMethods includes inherited public methods; the scan stops at the first method
        // carrying @JavascriptInterface, and an object with none is refused.
        Method[] methods = object.getClass().getMethods();
        boolean lessThen17HasAnnotation = false;
        for (Method method : methods) {


            Annotation[] annotations = method.getAnnotations();

            for (Annotation annotation : annotations) {

                if (annotation instanceof JavascriptInterface) {
                    lessThen17HasAnnotation = true;
                    break;
                }

            }

            if (lessThen17HasAnnotation)
                return lessThen17HasAnnotation;
        }
        return lessThen17HasAnnotation;

    }


}
