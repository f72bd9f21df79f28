/*
 * Catches JavaScript prompt() calls whose default value is "wv_hybrid:" and passes the prompt
 * message to the web view's JsBridge. All other prompts return false and get the normal handling.
 */
package com.talroza.teacher.hybird;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class MyWebChromeClient extends WebChromeClient {
    
    MyWebview webview;
    
    public MyWebChromeClient(MyWebview webview) {
        super();
        this.webview = webview;
    }
    
    @Override
    public boolean onJsPrompt(WebView view, String url, String message,
            String defaultValue, JsPromptResult result) {
        if (defaultValue != null && defaultValue.equals("wv_hybrid:")) {
            JsBridge jsBridge = webview.getJsBridge();
            if (jsBridge != null) {
                // from js
                jsBridge.callMethod(message);
            }
            
            // Confirming with an empty string ends the prompt. Returning true keeps the default
            // dialog from showing.
            result.confirm("");
            return true;
        }
        return false;
    }
    
}
