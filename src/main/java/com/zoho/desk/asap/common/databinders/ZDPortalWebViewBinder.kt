/*
 * Connects one WebView to the platform layer, either as a read-only HTML viewer or as an editable
 * rich-text field. getScriptContent and getLinkContent supply the head markup. initialize keeps
 * the handler, sets hint, zoom and base URL, and works out the text direction, which
 * onPageFinished applies before loading content. Edits come back through onContentChanged, which
 * strips leading blank markup before calling onContentChange. When handleBlockQuote is set,
 * content goes to a page script instead, and load completion comes back through a JavaScript
 * interface.
 */
package com.zoho.desk.asap.common.databinders

import android.content.Context
import android.content.Intent
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import androidx.core.text.TextUtilsCompat
import com.zoho.desk.asap.api.util.ZohoDeskAPIImpl
import com.zoho.desk.asap.common.utils.DeskCommonUtil
import com.zoho.desk.platform.binder.core.ZPlatformWebViewDataBridge
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnWebViewHandler
import org.json.JSONObject

class ZDPortalWebViewBinder(
    val context: Context,
    var content: String?,
    val handleBlockQuote: Boolean = false,
    val isEditable: Boolean = false,
    val cssLink: String? = null,
    val hint: Int? = null,
    val onContentChange: (String) -> Unit = {},
    val onContentLoadedCallback: () -> Unit = {},
):ZPlatformWebViewDataBridge {
    // Starts as left-to-right; initialize switches it to rtl for right-to-left locales, and
    // onPageFinished passes it to setLayoutDir.
    private var direction = "ltr"

    // Null until initialize runs; every later use goes through a safe call, so calls made before
    // that do nothing.
    var webViewHandler : ZPlatformOnWebViewHandler? = null

    // Always defines setLayoutDir, which sets the body's CSS direction. The bundled blockquote
    // script is added only when handleBlockQuote is true, the same flag that makes onPageFinished
    // call setThreadContent.
    override fun getScriptContent(): String {
        return "<script>\n" +
                "function setLayoutDir(direction){\n" +
                "        rootDiv = document.getElementsByTagName(\"body\")[0];\n" +
                "        rootDiv.style.direction = direction;\n" +
                "        }\n" +
                "</script>\n" + if (handleBlockQuote){
            "<script type='text/javascript' src='file:///android_asset/js/zdp_webview_script.js'></script>"
        }else
            ""

    }

    override fun getLinkContent(): String {
        // The optional external stylesheet is linked before the bundled one, so the bundled rules
        // win when specificity is equal.
        return (if(cssLink != null) "<link type='text/css' rel='stylesheet' href='${cssLink}' />\n" else "") + "<link type='text/css' rel='stylesheet' href='file:///android_asset/css/zdp_webview_style.css' />"
    }

    override fun initialize(webViewHandler: ZPlatformOnWebViewHandler) {
        this.webViewHandler = webViewHandler
        if (hint != null) {
            webViewHandler.setHint(DeskCommonUtil.getInstance().getString(context, hint))
        }
        val locale = DeskCommonUtil.getInstance().locale
        if (locale != null) {
            // 1 is the RTL value from getLayoutDirectionFromLocale; any other result keeps the
            // current direction.
            this.direction = if (TextUtilsCompat.getLayoutDirectionFromLocale(locale) == 1) "rtl" else direction;
        }

        // Zoom is allowed only for read-only content.
        webViewHandler.setZoomEnable(!isEditable)

        webViewHandler.setBaseURL(ZohoDeskAPIImpl.getDomainFromResponse(context))
    }

    override fun onContentChanged(content: String) {
        super.onContentChanged(content)

        try {
            // Each pass drops one leading blank token and re-trims, so the string shrinks until a
            // non-blank start is reached. Example: "&nbsp;<div><br></div>Hi" becomes
            // "<div><br></div>Hi", then "Hi". removePrefix removes only the leading occurrence of
            // the token.
            var txt = content.trim()

            // Strip leading blank markup before reporting the content
            while (true) {
                val currentContent = txt.toString()
                // Only these four tokens count as blank prefixes, and any other start ends the
                // loop.
                if (currentContent.indexOf("&nbsp;") == 0 || currentContent.indexOf("<div><br></div>") == 0 || currentContent.indexOf("<div>&nbsp;") == 0 || currentContent.indexOf(
                        "</div>"
                    ) == 0
                ) {
                    // The when tests the tokens in a different order than the condition does. Its
                    // fallback is reached only when <div>&nbsp; is the prefix, because the
                    // condition has already shown that one of the four starts the string.
                    val replaceVal = when {
                        currentContent.indexOf("&nbsp;") == 0 -> "&nbsp;"
                        currentContent.indexOf("<div><br></div>") == 0 -> "<div><br></div>"
                        currentContent.indexOf("</div>") == 0 -> "</div>"
                        else -> "<div>&nbsp;"
                    }

                    val newConText = currentContent.removePrefix(replaceVal).trim()
                    txt = newConText

                } else {
                    // Reports the stripped text once and returns; all-blank input, such as
                    // "&nbsp;", ends up as an empty string.
                    onContentChange(currentContent)
                    return
                }
            }
        }catch (e: Exception){
            // On any failure, the original unstripped content is reported so the listener still
            // gets the edit.
            onContentChange(content)
        }

    }

    /**
     * This function will be called when the web view content load is completed
     */
    override fun onContentLoaded() {
        super.onContentLoaded()
        // The same callback can also be reached from the page through ContentLoadJsBridge when
        // handleBlockQuote is true.
        onContentLoadedCallback()
    }


    /**
     * This function will be called when a focus is changed
     */
    override fun onFocusChange(isFocused: Boolean) {
        super.onFocusChange(isFocused)
    }


    /**
     * This function is triggered when the page has finished loading
     */
    override fun onPageFinished() {
        super.onPageFinished()
        // Runs here because setLayoutDir exists only once the page with the injected script has
        // loaded.
        webViewHandler?.evaluateJavascript("javascript:setLayoutDir('" + direction + "')")
        if(handleBlockQuote){
            webViewHandler?.addJavascriptInterface(ContentLoadJsBridge(), "ThreadContentLoad")
            // JSONObject.quote escapes the HTML into a JavaScript string literal, so quotes and
            // line breaks in content cannot break the call.
            webViewHandler?.evaluateJavascript("javascript:setThreadContent(" + JSONObject.quote(this.content) + ')')
        }else{
            // Null content is loaded as an empty page.
            webViewHandler?.setContent(content?:"",true)
        }
    }

    override fun shouldInterceptRequest(request: WebResourceRequest?): WebResourceResponse? {
        return super.shouldInterceptRequest(request)
    }

    override fun shouldOverrideUrlLoading(request: WebResourceRequest?): Boolean {
        return try {
            // Every link the user follows is handed to an outside app, and returning true stops
            // the WebView from loading it itself.
            val intent = Intent(Intent.ACTION_VIEW, request?.url)
            // Needed because context may not be an Activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
            true
        }catch (e: Exception){
            // When starting the activity fails, for example when no app can open the URL, the
            // WebView's default handling decides.
            super.shouldOverrideUrlLoading(request)
        }
    }

    override fun shouldOverrideUrlLoading(url: String?): Boolean {
        return super.shouldOverrideUrlLoading(url)
    }

    /**
     * JavaScript bridge functions to communicate with the native layer of the application.
     */
    inner class ContentLoadJsBridge {
        /**
         * The page script calls this on a WebView background thread rather than the main thread,
         * so the callback must not touch views directly.
         */
        @JavascriptInterface
        fun onContentLoaded(){
            onContentLoadedCallback()
        }
    }

    // Stores the text so that a later onPageFinished loads it again, and sends it to the WebView
    // right away if initialize has already run.
    fun updateContent(updatedContent: String){
        this.content = updatedContent
        webViewHandler?.setContent(updatedContent, true)
    }

}
