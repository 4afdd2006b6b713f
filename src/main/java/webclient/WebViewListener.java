package webclient;

/**
 * Callbacks of a screen that shows a web page.
 */
public interface WebViewListener {
    void onBackClick();

    void onRefreshClick();

    void onLoadStart();

    void onProgressChanged(int i);

    void onLoadFinish();
}
