package webclient;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewClient that tells its listener when a page starts and finishes loading. Links open in
 * the same web view.
 */
public class WebClientHandler extends WebViewClient {
    private final WebViewListener listener;

    public WebClientHandler(WebViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        listener.onLoadStart();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        listener.onLoadFinish();
    }
}
