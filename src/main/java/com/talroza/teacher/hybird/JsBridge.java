package com.talroza.teacher.hybird;

import android.content.Context;
import android.webkit.WebView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JsBridge {
    
    private Context context;
    private WebView webView;
    
    private static final Pattern hybridUrlPattern = Pattern
            .compile("hybrid://(.+?):(.+?)/(.+?)(\\?(.*?))?");
    
    public class CallMethodContext {
        public String objectName;
        public String methodName;
        public String params;
        public String token;
        public WebView webview;
        Object target;
    }
    
    public JsBridge(Context context) {
        this.context = context;
    }
    
    public WebView getWebView() {
        return webView;
    }
    
    public void setWebView(WebView webView) {
        this.webView = webView;
    }
    
    public void callMethod(String url) {
        CallMethodContext callMethodContext = this.parseUrl(url);
        // Ignore URLs that don't match the hybrid scheme
        if (callMethodContext != null) {
            this.callMethod(callMethodContext);
        }
    }
    
    /**
     * The target class needs a public constructor taking a Context and a public method taking
     * (Object, String).
     */
    public void callMethod(CallMethodContext context) {
        context.webview = this.getWebView();
        String clazz = "com.talroza.teacher.hybird." + context.objectName;
        try {
            Class<?> anotherClass = Class.forName(clazz);
            Constructor<?> con = anotherClass.getConstructor(Context.class);
            Object object = con.newInstance(this.context);

            Class<?> []typeStr = new Class[2];
            typeStr[0] = Object.class;
            typeStr[1] = String.class;
            Method method = anotherClass.getMethod(context.methodName, typeStr);
            // The whole call context is passed as the first argument, so the handler can use its
            // token and webview when reporting back.
            method.invoke(object, context, context.params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private CallMethodContext parseUrl(String url) {
        // hybrid://ObjectName:_MWV_CALLBACK_TOKEN/MethodName?param1=value1&..
        
        if (url == null) {
            return null;
        }
        
        Matcher matcher = hybridUrlPattern.matcher(url);
        if (!matcher.matches()) {
            return null;
        }
        
        CallMethodContext context = this.new CallMethodContext();
        // groupCount counts the pattern's capturing groups, which is five here, so both checks
        // pass. params is null when the URL has no query.
        int count = matcher.groupCount();
        if (count >= 5) {
            context.params = matcher.group(5);
        }
        if (count >= 3) {
            context.objectName = matcher.group(1);
            context.token = matcher.group(2);
            context.methodName = matcher.group(3);
        } else {
            return null;
        }
        
        return context;
    }
    
}
