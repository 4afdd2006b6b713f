package com.lorvitia.wallet.utils;

/**
 * The object the authorization page sees as "android". The app's code names no method the page
 * calls, so it exposes none (only methods marked @JavascriptInterface would be reachable).
 */
public class JavaScriptInterface {
}
