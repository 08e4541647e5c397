/*
 * Renders message text in a WebView through a bundled HTML page that runs JavaScript. Every
 * constructor except the context-only one calls setupWebView, which installs the page client,
 * exposes EditorJsInterface to the page as ZDAndroid and loads the page. When loading finishes,
 * the client calls the page's appendText function with the current content and the localized show
 * more and show less labels. Content set after that point is not shown until the page loads again.
 * The page reads colours and bubble direction back through the bridge from the current listener.
 */
package com.zoho.desk.conversation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zoho.desk.conversation.util.ZDResourceUtil;

import org.json.JSONObject;

public class ZDRichTextEditor extends WebView {
    public final String placeholder = "";
    public static String encoding = "UTF-8";
    public String content = "";
    /**
     * The default listener answers null to every query, so the page receives null until
     * setOnEditListener supplies real values.
     */
    public ZDEditorUtils.EditorListener editorListener = new ZDEditorUtils.EditorListener() {
        @Override
        public String bubbleBackground() {
            return null;
        }
        @Override
        public String bubbleDirection() {
            return null;
        }
        @Override
        public String getEditorTextColor() {
            return null;
        }
        @Override
        public String showMoreTextColor() {
            return null;
        }
    };

    /**
     * This constructor skips setupWebView, so no page, client or bridge is installed.
     */
    public ZDRichTextEditor(Context context) {
        super(context);
    }
    public ZDRichTextEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupWebView(attrs);
    }

    public ZDRichTextEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupWebView(attrs);
    }

    public ZDRichTextEditor(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
        setupWebView(attrs);
    }

    /**
     * Android calls these bridge methods on a background thread, so listener implementations must
     * not touch views.
     */
    public class EditorJsInterface {

        @JavascriptInterface
        public String bubbleBackground(){
            // The listener is read at call time, so a listener set after the page has loaded still
            // answers later queries.
            return getEditorListenerOf(ZDRichTextEditor.this).bubbleBackground();
        }
        @JavascriptInterface
        public String bubbleDirection(){
            return getEditorListenerOf(ZDRichTextEditor.this).bubbleDirection();
        }
        @JavascriptInterface
        public String getEditorTextColor(){
            return getEditorListenerOf(ZDRichTextEditor.this).getEditorTextColor();
        }
        @JavascriptInterface
        public String showMoreTextColor(){
            return getEditorListenerOf(ZDRichTextEditor.this).showMoreTextColor();
        }
    }

    public class EditorWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            ZDRichTextEditor.evaluateScript(
                    ZDRichTextEditor.this,
                    ZDRichTextEditor.callScript(
                            ZDRichTextEditor.this,
                            new Object[]{
                                    "appendText",
                                    JSONObject.quote(ZDRichTextEditor.getContentOf(ZDRichTextEditor.this)),
                                    JSONObject.quote(ZDResourceUtil.renderLabel(ZDResourceUtil.ZDResourceName.SHOW_MORE)),
                                    JSONObject.quote(ZDResourceUtil.renderLabel(ZDResourceUtil.ZDResourceName.SHOW_LESS))
                            }
                    )
            );
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                // Returning true below keeps every link out of this WebView. Each link is handed
                // to an external viewer instead, and a failure such as no matching app is ignored.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                getContext().startActivity(intent);
            }catch (Exception e){}
            return true;
        }
    }

    /**
     * Needs at least one argument, the function name. The rest are joined with commas exactly as
     * given, so ("f", "1", "\"a\"") yields javascript:f(1,"a").
     */
    public final String buildJsCall(Object... args) {
        StringBuilder jsBuilder = new StringBuilder("javascript:");
        jsBuilder.append(args[0]).append("(");
        // separator is 0 only on the first pass, which keeps a comma off the front of the argument
        // list.
        for(int i = 1, separator = 0; i < args.length; i++, separator = 1) {
            jsBuilder.append(separator == 1 ? "," : "").append(args[i]);
        }
        jsBuilder.append(")");
        return String.valueOf(jsBuilder);
    }

    /**
     * The client and the ZDAndroid bridge are installed before loadUrl so that the first page load
     * already sees both.
     */
    public final void setupWebView(AttributeSet attrs) {
        setWebViewClient(new EditorWebViewClient());
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        WebSettings settings = this.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setDefaultTextEncodingName(encoding);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setDisplayZoomControls(false);
        settings.setJavaScriptEnabled(true);
        this.addJavascriptInterface(new EditorJsInterface(), "ZDAndroid");
        this.loadUrl("file:///android_asset/ZDMessageView.html");
    }

    public static String callScript(ZDRichTextEditor input, Object[] obj) {
        return input.buildJsCall(obj);
    }

    public static void evaluateScript(ZDRichTextEditor input, String script) {
        input.runJavascript(script);
    }

    public final void runJavascript(String script) {
        // The result is discarded; evaluateJavascript must be called on the UI thread, which is
        // the thread onPageFinished runs on.
        this.evaluateJavascript(script, null);
    }

    public static String getContentOf(ZDRichTextEditor editor) {
        return editor.content;
    }

    public static ZDEditorUtils.EditorListener getEditorListenerOf(ZDRichTextEditor editor) {
        return editor.editorListener;
    }

    public String getContent() {
        return this.content;
    }

    /**
     * Only stores the text; a page that has already loaded is not updated.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public void setOnEditListener(ZDEditorUtils.EditorListener editorListener) {
        this.editorListener = editorListener;
    }
    
}
