package com.zoho.desk.platform.sdk.ui.classic.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.TextUtilsCompat;
import androidx.core.widget.NestedScrollView;

import com.zoho.desk.platform.sdk.data.DataManager;
import com.zoho.desk.platform.sdk.ui.classic.webview.listener.WebViewListener;
import com.zoho.desk.platform.sdk.ui.classic.webview.util.JavascriptMethod;
import com.zoho.desk.platform.sdk.ui.classic.webview.util.WebViewSettings;
import com.zoho.desk.platform.sdk.ui.classic.webview.util.WebViewUtilsKt;
import com.zoho.desk.platform.sdk.ui.util.ZPlatformUtilKt;

import java.util.Locale;

import kotlin.Pair;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import org.json.JSONObject;

/**
 * <p> Custom web view used for the rich text editor, with its own handling of
 * horizontal scrolling.</p>
 * <ul>
 *  <li>Disable the scrolling bar of webview.</li>
 *  <li>Load base html which is common for all rich text editor.</li>
 *  <li>Provide api for customisation.</li>
 *  <li>Forwards editor events sent by javascript to the WebViewListener.</li>
 * </ul>
 */
public final class ZDWebView extends WebView {


    /**
     * Values set through the setters before the page finishes loading are kept here and replayed
     * in WebClient.onPageFinished. Several fields hold values unrelated to their names, e.g. width
     * holds the background colour and cacheEnabled the editable flag.
     */
    public WebViewSettings state = new WebViewSettings();
    public String direction = "ltr";
    /**
     * Decides whether each setter runs its JavaScript call now or only stores the value in state.
     */
    public boolean pageFinished;
    /**
     * Set on ACTION_DOWN and compared with later ACTION_MOVE positions to tell horizontal drags
     * from vertical ones.
     */
    public float touchStartX;
    public float touchStartY;
    @Nullable
    public WebViewListener webViewListener;

    public ZDWebView(@NonNull Context context) {
        super(context);
        setup();
    }

    /**
     * Called from the constructor, so every instance is configured before any html is loaded.
     */
    public final void setup() {
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // Creates and publishes the shared DataManager if none exists yet, so the locale lookup
        // always has an instance; a null locale falls back to the device default.
        DataManager dataManager = DataManager.instance;
        if (dataManager == null) {
            dataManager = new DataManager();
            DataManager.instance = dataManager;
        }
        Locale locale = dataManager.locale;
        // Switch the editor to right-to-left when the configured locale is RTL
        if (TextUtilsCompat.getLayoutDirectionFromLocale(locale == null ? Locale.getDefault() : locale) == View.LAYOUT_DIRECTION_RTL) {
            direction = "rtl";
        }

        WebSettings webSettings = getSettings();

        webSettings.setBuiltInZoomControls(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        WebView.setWebContentsDebuggingEnabled(false);
        webSettings.setUseWideViewPort(true);
        setInitialScale(1);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setDisplayZoomControls(false);

        webSettings.setJavaScriptEnabled(true);

        // Page scripts reach JsBridge through the global name ZDWebViewNativeHandler, so this name
        // is part of the contract with those scripts.
        addJavascriptInterface(new JsBridge(), "ZDWebViewNativeHandler");
        setWebViewClient(new WebClient());
    }

    /**
     * Loads the base html page; both values are added inside the head tag
     * @param head additional html content added before the default stylesheet
     * @param body additional html content added after the default stylesheet
     */
    public final void loadHtml(String head, String body) {
        // Clears the flag so setters called while the new page loads are stored and replayed, not
        // sent to the old page.
        setOnPageFinished$ui_builder_sdk_release(false);
        // A null head or body is treated as empty.
        String _head = head != null ? head: "";
        String _body = body != null ? body: "";

        StringBuilder head_ = new StringBuilder();
        head_.append("<!doctype html>\n");
        head_.append("<html  lang=\"ja\">\n");
        head_.append("    <head>\n");
        head_.append("        <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=yes\"/>\n");
        head_.append("        <script src=\"file:///android_asset/js/ZDWebView.js\"></script>\n");
        head_.append("        <script src=\"file:///android_asset/js/ZDWebEditor.js\"></script>\n");
        head_.append(_head);
        head_.append("        <link type=\"text/css\" rel=\"stylesheet\" href=\"file:///android_asset/css/ZDWebView.css\">\n");
        // The body argument also goes inside the head tag, after the default stylesheet, so its
        // rules come later in the cascade than the defaults.
        head_.append(_body);
        head_.append("    </head>\n");
        head_.append("    <body is-html = true></body>\n");
        head_.append("</html>");
        String data = head_.toString();

        // With the asset base URL, relative paths in the page resolve against the app's assets.
        loadDataWithBaseURL("file:///android_asset", data, "text/html; charset=utf-8", "UTF-8", null);
    }

    /**
     * Sets content to body of loaded html page
     * @param content is a value which needs to add in webview
     * @param mayLoadImages defines images needs to load in webview
     */
    public final void setContent(@NonNull String content,boolean mayLoadImages) {
        if (pageFinished) {
            // JSONObject.quote turns the content into a quoted, escaped JavaScript string literal,
            // so quotes or newlines in the html cannot break the call.
            String javascriptCall = WebViewUtilsKt.buildJavascriptCall(JavascriptMethod.SET_CONTENT, JSONObject.quote(content), mayLoadImages);
            this.evaluateJavascript(javascriptCall, null);
        } else {
            // Only the latest content is kept; an earlier call made before the page finished is
            // overwritten.
            state.urlFilter = new Pair<>(content, mayLoadImages);
        }
    }

    // Scrolls the enclosing NestedScrollView so that the given caret position stays visible
    public static final void scroll(ZDWebView webView, float y) {
        // Receives the web view's offset inside the scroll container's content.
        Point point = new Point();
        NestedScrollView scrollContainer = webView.findScrollContainer(webView, point);
        if (scrollContainer != null) {
            int containerHeight = scrollContainer.getHeight();
            int containerScrollY = scrollContainer.getScrollY();
            Context context = webView.getContext();
            // The caret position from JavaScript is converted with toPixelInt and shifted by the
            // web view's offset to get container coordinates.
            int cordinateY = ZPlatformUtilKt.toPixelInt(y, context) + point.y;
            // Caret above the visible area: the target reduces to cordinateY, e.g. scrollY 500,
            // caret 300 gives 500 - 200 = 300.
            if (containerScrollY > cordinateY) {
                scrollContainer.smoothScrollTo(0, containerScrollY - (containerScrollY - cordinateY));
            } else {
                // The text zoom value is added as extra room below the caret. E.g. height 800,
                // scrollY 0, caret 750, zoom 100 gives 850, so the container scrolls to 50.
                int condition = cordinateY - containerScrollY + webView.getSettings().getTextZoom();
                if (containerHeight <= condition) {
                    int toScroll = (condition - containerHeight) + containerScrollY;
                    scrollContainer.smoothScrollTo(0, toScroll);
                }
            }
        }
    }

    // Walks up the parents to the nearest NestedScrollView, adding each view's offset to point
    @Nullable
    public final NestedScrollView findScrollContainer(View viewGroup, Point point) {
        // Adds this view's left and top before moving up, so point sums the offsets of the web
        // view and every parent below the NestedScrollView. Returns null when no ancestor is a
        // NestedScrollView.
        point.x += viewGroup.getLeft();
        point.y += viewGroup.getTop();

        ViewParent parent = viewGroup.getParent();
        ViewGroup parentViewGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
        if (parentViewGroup == null) {
            return null;
        }

        if (parentViewGroup instanceof NestedScrollView) {
            return (NestedScrollView) parentViewGroup;
        } else {
            return findScrollContainer(parentViewGroup, point);
        }
    }

    /**
     * Replaces the callback with one that shows no menu items when the clipboard is disabled
     */
    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        // state.javascriptEnabled holds the flag set by setClipboardDisabled; the flag is read
        // each time a selection mode starts.
        ActionMode.Callback callbackToUse = state.javascriptEnabled ? this.new DisabledActionCallback(): callback;
        return super.startActionMode(callbackToUse, type);
    }

    public final void setOnPageFinished$ui_builder_sdk_release(boolean value) {
        pageFinished = value;
    }

    /**
     * Used to get whether the page loading process is finished or not
     * @return true if page is loaded otherwise false.
     */
    public final boolean getOnPageFinished$ui_builder_sdk_release() {
        return pageFinished;
    }


    /**
     * Leaves the menu empty and handles no items, so selection shows no copy, cut or paste
     * actions. Focus is cleared each time the mode is prepared.
     */
    public final class DisabledActionCallback implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            clearFocus();
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
        }
    }

    /**
     * Used to set the base url for all imgurl in html string , by default it will attach file:///android_asset
     * @param url base url that needs to be set in webview.
     */
    public final void setBaseUrl(@NonNull String url) {
        if (pageFinished) {
            String javascriptCall = WebViewUtilsKt.buildJavascriptCall(JavascriptMethod.APPEND_BASE_NODE, JSONObject.quote(url));
            this.evaluateJavascript(javascriptCall, null);
        } else {
            state.url = url;
        }
    }

    /**
     * Used to set the background color to webview body
     * @param bgColor colour to set in webview
     */
    public final void setBgColor(int bgColor) {
        if (pageFinished) {
            String js = WebViewUtilsKt.buildJavascriptCall(JavascriptMethod.SET_BACKGROUND_COLOR, JSONObject.quote(WebViewUtilsKt.toHexColor(bgColor)));
            this.evaluateJavascript(js, null);
        } else {
            // Stored in state.width and replayed after the page finishes.
            state.width = bgColor;
        }
        // Applied to the native view in both branches, so the colour shows even before the page is
        // loaded.
        this.setBackgroundColor(bgColor);
    }

    /**
     * Used to turn off copy, cut and paste options
     * @param disableClipboard if true disables clipboard options
     */
    public final void setClipboardDisabled(boolean disableClipboard) {
        // Takes effect on the next startActionMode, not on a selection already showing.
        state.javascriptEnabled = disableClipboard;
    }

    /**
     * Used to display an placeholder text for webview
     * @param hint is an text value
     */
    public final void setHint(@NonNull String hint) {
        if (pageFinished) {
            String js = WebViewUtilsKt.buildJavascriptCall(JavascriptMethod.SET_HINT, JSONObject.quote(hint));
            this.evaluateJavascript(js, null);
        } else {
            state.title = hint;
        }
    }

    /**
     * Allows user to type the content in editor
     * @param editable if false, users can't type content
     */
    public final void setIsEditable(boolean editable) {
        String javascriptCall;
        if (pageFinished) {
            javascriptCall = WebViewUtilsKt.buildJavascriptCall(JavascriptMethod.SET_EDITABLE, editable);
            this.evaluateJavascript(javascriptCall, null);
        } else {
            // Stored in state.cacheEnabled, which also controls the vertical scroll lock and the
            // touch handling below.
            state.cacheEnabled = editable;
        }
    }

    /**
     * Adds space between the lines of html contents
     * @param height floating value of the space between two lines
     */
    public final void setLineHeight(float height) {
        String javascriptCall;
        if (pageFinished) {
            javascriptCall = WebViewUtilsKt.buildJavascriptCall(JavascriptMethod.SET_LINE_HEIGHT, height);
            this.evaluateJavascript(javascriptCall, null);
        } else {
            state.scale = height;
        }
    }

    /**
     * Used to set the text color which is inside editor
     * @param color of setting text contents inside editor
     */
    public final void setTextColor(int color) {
        if (pageFinished) {
            String js = WebViewUtilsKt.buildJavascriptCall(JavascriptMethod.SET_COLOR, JSONObject.quote(WebViewUtilsKt.toHexColor(color)));
            this.evaluateJavascript(js, null);
        } else {
            state.height = color;
        }
    }

    /**
     * Sets text size inside editor
     * @param size text size of user required
     */
    public final void setTextSize(int size) {
        String javascriptCall;
        if (pageFinished) {
            javascriptCall = WebViewUtilsKt.buildJavascriptCall(JavascriptMethod.SET_FONT_SIZE, size);
            this.evaluateJavascript(javascriptCall, null);
        } else {
            state.maxLines = size;
        }
    }

    @Nullable
    public final WebViewListener getWebViewListener$ui_builder_sdk_release() {
        return this.webViewListener;
    }

    public final void setWebViewListener$ui_builder_sdk_release(@Nullable WebViewListener listener) {
        this.webViewListener = listener;
    }

    /**
     * Sets the implementation of the WebViewListener to handle specic events of webview
     * @param listener WebViewListener , specifies request methods regarding to webview
     */
    public final void setWebViewListener(@NonNull WebViewListener listener) {
        // The page-finished callback has already passed, so a listener set afterwards is notified
        // at once.
        if (pageFinished) {
            listener.onPageFinished();
        }
        this.webViewListener = listener;
    }

    /**
     * Enables or disables the built-in zoom controls of the webview
     * @param enabled whether zooming is allowed
     */
    public final void setZoomEnable(boolean enabled) {
        // Stored in state.loadImages; onPageFinished applies it again.
        state.loadImages = enabled;
        WebSettings webSettings = getSettings();
        webSettings.setBuiltInZoomControls(enabled);
    }

    /**
     * Keeps the vertical scroll at the top while the editor is not editable
     * @param left current horizontal scroll
     * @param top current vertical scroll
     * @param oldl previous scrollX
     * @param oldt previous scrollY
     */
    @Override
    public void onScrollChanged(int left, int top, int oldl, int oldt) {
        super.onScrollChanged(left, top, oldl, oldt);
        // While not editable, vertical scroll is forced back to 0 on every change and only
        // horizontal scroll is kept.
        if (!state.cacheEnabled) {
            this.scrollTo(left, 0);
            this.requestLayout();
        }
    }

    /**
     * Observes the touch events, detects whether the user is scrolling vertically or
     * horizontally and decides whether the parent may intercept them
     * @param event motion event of touch events
     */
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        int action = event.getActionMasked();
        // While editable, touches get the default handling and no intercept decisions are made.
        if (state.cacheEnabled) {
            return super.onTouchEvent(event);
        }
        // Handle two or more touch points
        if (event.getPointerCount() >= 2) {
            // Keeps the parent from taking multi-touch gestures such as pinch zoom.
            requestDisallowInterceptTouchEvent(true);
            return super.onTouchEvent(event);
        }

        // Handle single touch point events
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = event.getX();
                touchStartY = event.getY();
                // Claims the gesture on down, because the drag direction is not known until the
                // first move.
                requestDisallowInterceptTouchEvent(true);
                break;

            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                float moveY = event.getY();

                float deltaX = touchStartX - moveX;
                float deltaY = touchStartY - moveY;

                float absDeltaX = deltaX < 0 ? deltaX * -1.0f : deltaX;
                float absDeltaY = deltaY < 0 ? deltaY * -1.0f : deltaY;

                // Let the parent intercept vertical swipes
                if (absDeltaX < absDeltaY) {
                    requestDisallowInterceptTouchEvent(false);
                    break;
                }

                // Handle horizontal touch
                int scrollX = computeHorizontalScrollOffset();
                int range = computeHorizontalScrollRange() - computeHorizontalScrollExtent();
                // No horizontal overflow, so the parent gets the gesture.
                if (range == 0) {
                    requestDisallowInterceptTouchEvent(false);
                    break;
                }

                // Keep the gesture at the left edge only when dragging left, near the right edge
                // (within 2 px) only when dragging right, and always strictly in between. A drag
                // outward at an edge goes to the parent. E.g. range 300, scrollX 0, finger moving
                // right: none hold.
                boolean canScrollEnd = (scrollX == 0 && touchStartX > event.getX());
                boolean canScrollStart = (scrollX > (range - 2) && touchStartX < event.getX());
                boolean canScroll = (1 <= scrollX && scrollX < range - 1);

                if (canScrollStart || canScrollEnd || canScroll) {
                    requestDisallowInterceptTouchEvent(true);
                } else {
                    requestDisallowInterceptTouchEvent(false);
                }
                break;
        }

        // The view always sees the event, whatever was decided about intercepting.
        return super.onTouchEvent(event);
    }


    /**
     * Methods called from page JavaScript. They do not run on the UI thread, so each one hands its
     * work to a coroutine.
     */
    public final class JsBridge {
        @JavascriptInterface
        public final void onContentLoaded() {

            OnContentLoadedTask task = new OnContentLoadedTask(ZDWebView.this, null);
            // The content-loaded callback is delayed 150 ms, launched from an IO scope, unlike the
            // other callbacks that launch on Main.
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    (scope, continuation) -> ZPlatformUtilKt.runWithDelay(150L, task, continuation));
        }


        @JavascriptInterface
        public final void onContentChanged(@NonNull String content) {
            // A new scope is made per call; the launched job is neither kept nor cancelled here.
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new OnContentChangedTask(ZDWebView.this, content, null));
        }

        @JavascriptInterface
        public final void onFocusChange(@NonNull String hasFocus, @Nullable String caretY) {
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new OnFocusChangeTask(hasFocus, ZDWebView.this, caretY, null));
        }

        @JavascriptInterface
        public final void onKeyUp(@Nullable String caretY) {
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new OnKeyUpTask(ZDWebView.this, caretY, null));
        }
    }

    public final class WebClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Any new page load, including a navigation, resets the flag so setters store their
            // values again.
            ZDWebView.this.setOnPageFinished$ui_builder_sdk_release(false);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            ZDWebView webView = ZDWebView.this;
            // Must be set before the replay. Otherwise the setters below would store the values in
            // state again instead of sending them to the page.
            webView.setOnPageFinished$ui_builder_sdk_release(true);

            // Apply the values stored before the page finished loading
            String baseUrl = webView.state.url;
            if (baseUrl != null) {
                webView.setBaseUrl(baseUrl);
            }

            Integer textColor = webView.state.height;
            if (textColor != null) {
                webView.setTextColor(textColor.intValue());
            }

            Integer textSize = webView.state.maxLines;
            if (textSize != null) {
                webView.setTextSize(textSize.intValue());
            }

            Float lineHeight = webView.state.scale;
            if (lineHeight != null) {
                webView.setLineHeight(lineHeight.floatValue());
            }

            Pair<?, ?> content = webView.state.urlFilter;
            if (content != null) {
                // setContent is the only code shown that fills urlFilter, and it always stores a
                // String and a Boolean.
                String pairFirst = (String) content.getFirst();
                boolean pairSecond = ((Boolean) content.getSecond()).booleanValue();
                webView.setContent(pairFirst, pairSecond);
            }

            Integer bgColor = webView.state.width;
            if (bgColor != null) {
                webView.setBgColor(bgColor.intValue());
            }

            boolean isEditable = webView.state.cacheEnabled;
            // Editable and zoom are primitive flags, so they are always replayed, even if never
            // set.
            webView.setIsEditable(isEditable);

            String hint = webView.state.title;
            if (hint != null) {
                webView.setHint(hint);
            }

            boolean zoomEnabled = webView.state.loadImages;
            webView.setZoomEnable(zoomEnabled);

            // Direction was fixed once in setup from the locale.
            ZDWebView.this.evaluateJavascript(WebViewUtilsKt.buildJavascriptCall(JavascriptMethod.SET_DIRECTION, JSONObject.quote(ZDWebView.this.direction)), null);

            WebViewListener listener = ZDWebView.this.getWebViewListener$ui_builder_sdk_release();
            if (listener != null) {
                // The listener is told last, after all stored values have been sent.
                listener.onPageFinished();
            }
        }

        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            WebViewListener listener = ZDWebView.this.getWebViewListener$ui_builder_sdk_release();
            // A null listener or a null response falls back to default loading.
            WebResourceResponse response = listener != null ? listener.shouldInterceptRequest(request) : null;
            return response != null
                    ? response
                    : super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            WebViewListener listener = ZDWebView.this.getWebViewListener$ui_builder_sdk_release();
            // A null result means the listener did not decide, so default handling applies.
            Boolean handled = listener != null ? listener.shouldOverrideUrlLoading(request) : null;
            return handled != null
                    ? handled.booleanValue()
                    : super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            WebViewListener listener = ZDWebView.this.getWebViewListener$ui_builder_sdk_release();
            Boolean handled = listener != null ? listener.shouldOverrideUrlLoading(url) : null;
            return handled != null
                    ? handled.booleanValue()
                    : super.shouldOverrideUrlLoading(view, url);
        }
    }
}
