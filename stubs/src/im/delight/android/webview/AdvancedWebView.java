// Stand-in for AdvancedWebView (im.delight.android.webview.AdvancedWebView): a WebView with JavaScript and DOM
// storage on that loads the pages it is given, and the links followed from them, inside itself.
package im.delight.android.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AdvancedWebView extends WebView {

    public AdvancedWebView(Context context) {
        super(context);
        init();
    }

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdvancedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps links in this view and reports nothing, where the library's
        // own client passes page events to a listener.
        setWebViewClient(new WebViewClient());
    }
}
