/*
 * Builds and binds a rich-text web view item. bindWebItem wraps a ZDWebView in a clickable
 * container sized from the item, registers an update callback and binds the first data.
 * bindWebViewData styles the view and then takes one of two paths. Without a web data bridge it
 * sets content and hint and reports load, text and focus events to the listener's input action
 * bridge. With a bridge it hands page loading, URL handling and focus to that bridge. A
 * ZPlatformUILiveData tag holds the previously bound data, which gates rebinding and is replaced
 * afterwards.
 */
package com.zoho.desk.platform.sdk.ui.classic.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.widget.LinearLayout;

import com.zoho.desk.platform.binder.core.ZPlatformWebViewDataBridge;
import com.zoho.desk.platform.binder.core.action.ZPlatformInputActionBridge;
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnWebViewHandler;
import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.sdk.navigation.data.ZPlatformUILiveData;
import com.zoho.desk.platform.sdk.ui.classic.ViewLayoutUtils;
import com.zoho.desk.platform.sdk.ui.classic.ViewStyleKt;
import com.zoho.desk.platform.sdk.ui.classic.ViewUtilsKt;
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformComponentListener;
import com.zoho.desk.platform.sdk.ui.classic.webview.ZDWebView;
import com.zoho.desk.platform.sdk.ui.classic.webview.listener.WebViewListener;
import com.zoho.desk.platform.sdk.ui.classic.webview.util.JavascriptMethod;
import com.zoho.desk.platform.sdk.ui.classic.webview.util.WebViewUtilsKt;
import com.zoho.desk.platform.sdk.ui.theme.FontStyleKt;
import com.zoho.desk.platform.sdk.ui.util.ZPlatformUtilKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class WebViewBindingKt {

    /**
     * The data function is called once with the item key for the first bind; later updates arrive
     * through the callback given to bindViewData.
     */
    public static final void bindWebItem(final ZPlatformUIProto.ZPItem zPItem, ViewGroup viewGroup, final String str, Function1<? super String, ? extends ZPlatformViewData> lVar, final ZPlatformComponentListener zPlatformComponentListener) {
        Context context = viewGroup.getContext();
        final LinearLayout linearLayout = new LinearLayout(context);
        ZPlatformUIProto.ZPSizeAttribute itemSizeAttribute = zPItem.getItemSizeAttribute();
        linearLayout.setLayoutParams(ViewLayoutUtils.applyItemSizeParams(linearLayout, itemSizeAttribute, viewGroup));
        // Making the container clickable lets its click listener fire, so a tap anywhere in it
        // focuses the editor content through onWebViewClick.
        linearLayout.setClickable(true);
        final ZDWebView zDWebView = new ZDWebView(context);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with height following the
        // content.
        zDWebView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        // The first tag is the item key string; the later instanceof checks treat any tag that is
        // not ZPlatformUILiveData as having no record id, listener or previous data.
        zDWebView.setTag(zPItem.getKey());
        if (zPItem.getStyle().getTextStyle().getIsEditable()) {
            zDWebView.setIsEditable(true);
        }
        ViewUtilsKt.restrictWebViewActions(zDWebView, zPlatformComponentListener);
        viewGroup.addView(linearLayout);
        linearLayout.addView(zDWebView);
        linearLayout.setOnClickListener(view -> onWebViewClick(zDWebView, view));
        String key = zPItem.getKey();
        // For each update, the record id and listener are resolved from the tag, falling back to
        // the original arguments. For example, a tag whose recordId is "r2" overrides str, while a
        // tag with a null recordId keeps str.
        ViewUtilsKt.bindViewData(zDWebView, key, zPlatformComponentListener, str, new Function1<ZPlatformViewData, Unit>() {
            @Override
            public Unit invoke(ZPlatformViewData zPlatformViewData) {
                // Prefer the record id and listener carried by the view's tag, if any.
                Object tag = zDWebView.getTag();
                ZPlatformUILiveData zPlatformUILiveData = tag instanceof ZPlatformUILiveData ? (ZPlatformUILiveData) tag : null;
                String recordId = zPlatformUILiveData == null ? null : zPlatformUILiveData.recordId;
                String str3 = recordId == null ? str : recordId;
                ZPlatformComponentListener tagListener = zPlatformUILiveData == null ? null : zPlatformUILiveData.componentListener;
                ZPlatformComponentListener listener = tagListener == null ? zPlatformComponentListener : tagListener;
                bindWebViewData(zDWebView, zPlatformViewData, linearLayout, str3, zPItem.getKey(), listener, zPItem);
                return Unit.INSTANCE;
            }
        });
        String key2 = zPItem.getKey();
        // The first bind uses the arguments directly rather than values from the tag.
        bindWebViewData(zDWebView, lVar.invoke(key2), linearLayout, str, zPItem.getKey(), zPlatformComponentListener, zPItem);
    }

    /**
     * str is the record id and str2 the item key; both are forwarded with every input action
     * bridge callback on the bridgeless path.
     */
    public static final void bindWebViewData(final ZDWebView zDWebView, final ZPlatformViewData zPlatformViewData, final ViewGroup viewGroup, final String str, final String str2, final ZPlatformComponentListener zPlatformComponentListener, final ZPlatformUIProto.ZPItem zPItem) {
        ViewStyleKt.applyConditionalStyle(zPItem, zPlatformComponentListener, zPlatformViewData, new Function1<ZPlatformUIProto.ZPItemStyle, Unit>() {
            @Override
            public Unit invoke(ZPlatformUIProto.ZPItemStyle style) {
                // The generic item style goes on the container; the steps below apply background,
                // text color, font size and line height to the web view itself.
                ViewStyleKt.applyItemStyle$default(viewGroup, zPlatformComponentListener, style,
                        ZPlatformUtilKt.resolveDataColor(zPlatformViewData == null ? null : Integer.valueOf(zPlatformViewData.getDataColor())), false, 8);
                Integer dataColor = ZPlatformUtilKt.resolveDataColor(zPlatformViewData == null ? null : Integer.valueOf(zPlatformViewData.getDataColor()));
                // Each color id is resolved against the listener's theme data, with the data color
                // as input; a null result leaves the web view's current value unchanged.
                Number bgColor = FontStyleKt.resolveIntValue(style.getBgColorId(), zPlatformComponentListener == null ? null : zPlatformComponentListener.zPlatformThemeData, dataColor);
                if (bgColor != null) {
                    zDWebView.setBgColor(bgColor.intValue());
                }
                ZPlatformUIProto.ZPTextStyle textStyle = style.getTextStyle();
                if (textStyle != null) {
                    String textColorId = textStyle.getTextColorId();
                    if (textColorId != null) {
                        Number textColor = FontStyleKt.resolveIntValue(textColorId, zPlatformComponentListener == null ? null : zPlatformComponentListener.zPlatformThemeData, dataColor);
                        if (textColor != null) {
                            zDWebView.setTextColor(textColor.intValue());
                        }
                    }
                }
                ZPlatformUIProto.ZPTextStyle fontTextStyle = style.getTextStyle();
                if (fontTextStyle != null) {
                    ZPlatformUIProto.ZPFontStyle fontStyle = FontStyleKt.findFontStyle(fontTextStyle, zPlatformComponentListener != null ? zPlatformComponentListener.zPlatformThemeData : null);
                    if (fontStyle != null) {
                        zDWebView.setTextSize(fontStyle.getFontSize());
                    }
                }
                ZPlatformUIProto.ZPTextStyle spacingTextStyle = style.getTextStyle();
                if (spacingTextStyle != null) {
                    // Missing line spacing leaves the line height alone; otherwise the value is
                    // converted to pixels with toPx using the view's context.
                    Number lineSpacing = ZPlatformUtilKt.valueOrNull(spacingTextStyle.getLineSpacing());
                    if (lineSpacing != null) {
                        float floatValue = lineSpacing.floatValue();
                        Context context = zDWebView.getContext();
                        zDWebView.setLineHeight(ZPlatformUtilKt.toPx(floatValue, context));
                    }
                }
                // Visibility from the data is applied last, after all styling.
                ViewStyleKt.applyVisibilityFromData(zDWebView, zPlatformViewData);
                return Unit.INSTANCE;
            }
        });
        // Previous data is read from the tag before the tag is overwritten at the end, so the
        // comparisons below are against the last bound data.
        Object tag = zDWebView.getTag();
        ZPlatformViewData zPlatformViewData2 = null;
        ZPlatformUILiveData zPlatformUILiveData = tag instanceof ZPlatformUILiveData ? (ZPlatformUILiveData) tag : null;
        Object obj = zPlatformUILiveData == null ? null : zPlatformUILiveData.data;
        if (obj instanceof ZPlatformViewData) {
            zPlatformViewData2 = (ZPlatformViewData) obj;
        }
        // Null data skips both binding paths and leaves the tag's stored data unchanged.
        if (zPlatformViewData != null) {
            ZPlatformWebViewDataBridge webDataBridge = zPlatformViewData.getWebDataBridge();
            if (webDataBridge == null) {
                zDWebView.setOnFocusChangeListener((view, z) -> notifyInputFocusChange(zPlatformComponentListener, str, str2, view, z));
                ZPlatformViewData.DataValue dataValue = zPlatformViewData.getDataValue();
                // Content and hint are set only when the data value differs from the previous one;
                // a rebind with an equal DataValue leaves the view's current content untouched.
                if ((!Intrinsics.areEqual(zPlatformViewData2 == null ? null : zPlatformViewData2.getDataValue(), dataValue) ? dataValue : null) != null) {
                    String data = dataValue.getData();
                    // Null data becomes empty text, and raw data that is not a Boolean passes true
                    // as the second setContent argument.
                    if (data == null) {
                        data = "";
                    }
                    Object rawData = dataValue.getRawData();
                    Boolean bool = rawData instanceof Boolean ? (Boolean) rawData : null;
                    zDWebView.setContent(data, bool == null ? true : bool.booleanValue());
                    String placeHolderData = dataValue.getPlaceHolderData();
                    zDWebView.setHint(placeHolderData != null ? placeHolderData : "");
                }
                // With no previous data (on the first bind, or when the tag is not live data), the
                // editor page is loaded with no script and no link content.
                if (zPlatformViewData2 == null) {
                    zDWebView.loadHtml((String) null, (String) null);
                }
                // The listener is replaced on every bind on this path and forwards load and
                // text-change events with the record id and key; URL loading is never overridden
                // and no request is intercepted.
                zDWebView.setWebViewListener(new WebViewListener() {
                    @Override // com.zoho.desk.platform.sdk.ui.classic.webview.listener.WebViewListener
                    public void onContentLoaded() {
                        if (zPlatformComponentListener != null) {
                            ZPlatformInputActionBridge zPlatformInputActionBridge = zPlatformComponentListener.zPlatformInputActionBridge;
                            if (zPlatformInputActionBridge != null) {
                                zPlatformInputActionBridge.onWebContentLoaded(str, str2);
                            }
                        }
                    }

                    @Override // com.zoho.desk.platform.sdk.ui.classic.webview.listener.WebViewListener
                    public void onContentChanged(String str3) {
                        if (zPlatformComponentListener != null) {
                            ZPlatformInputActionBridge zPlatformInputActionBridge = zPlatformComponentListener.zPlatformInputActionBridge;
                            if (zPlatformInputActionBridge != null) {
                                zPlatformInputActionBridge.onTextChange(str, str2, str3);
                            }
                        }
                    }

                    @Override // com.zoho.desk.platform.sdk.ui.classic.webview.listener.WebViewListener
                    public boolean shouldOverrideUrlLoading(WebResourceRequest webResourceRequest) {
                        return false;
                    }

                    @Override // com.zoho.desk.platform.sdk.ui.classic.webview.listener.WebViewListener
                    public WebResourceResponse shouldInterceptRequest(WebResourceRequest webResourceRequest) {
                        return null;
                    }

                    @Override // com.zoho.desk.platform.sdk.ui.classic.webview.listener.WebViewListener
                    public void onPageFinished() {
                    }

                    @Override // com.zoho.desk.platform.sdk.ui.classic.webview.listener.WebViewListener
                    public boolean shouldOverrideUrlLoading(String url) {
                        return false;
                    }
                });
            } else {
                // Rebind only when the bridge differs from the one already bound.
                if (!Intrinsics.areEqual(zPlatformViewData2 == null ? null : zPlatformViewData2.getWebDataBridge(), webDataBridge)) {
                    bindWebViewBridge(zDWebView, webDataBridge, new WebViewHandlerAdapter(zDWebView));
                }
            }
            Object tag2 = zDWebView.getTag();
            ZPlatformUILiveData zPlatformUILiveData2 = tag2 instanceof ZPlatformUILiveData ? (ZPlatformUILiveData) tag2 : null;
            // Data is stored only when the tag holds live data; otherwise nothing records it, and
            // the next bind again sees no previous data.
            if (zPlatformUILiveData2 == null) {
                return;
            }
            zPlatformUILiveData2.data = zPlatformViewData;
        }
    }

    /**
     * On the bridge path, focus events pass only the focus flag on to the bridge.
     */
    public static final void dispatchFocusChange(ZPlatformWebViewDataBridge zPlatformWebViewDataBridge, View view, boolean z) {
        zPlatformWebViewDataBridge.onFocusChange(z);
    }

    /**
     * A null listener or a missing input action bridge drops the focus event.
     */
    public static final void notifyInputFocusChange(ZPlatformComponentListener zPlatformComponentListener, String str, String str2, View view, boolean z) {
        ZPlatformInputActionBridge zPlatformInputActionBridge;
        if (zPlatformComponentListener == null || (zPlatformInputActionBridge = zPlatformComponentListener.zPlatformInputActionBridge) == null) {
            return;
        }
        zPlatformInputActionBridge.onFocusChange(str, str2, z);
    }

    public static final void onWebViewClick(ZDWebView zDWebView, View view) {
        // The JavaScript focus call runs only after the page has finished loading; the soft
        // keyboard is requested either way.
        if (zDWebView.pageFinished) {
            zDWebView.evaluateJavascript(WebViewUtilsKt.buildJavascriptCall(JavascriptMethod.SET_FOCUS_TO_CONTENT, new Object[0]), null);
        }
        ZPlatformUtilKt.showSoftKeyboard(zDWebView);
    }

    /**
     * Steps run in a fixed order: focus listener, initialize with the handler, loadHtml with the
     * bridge's script and link content, then a listener that forwards every web view event and
     * decision to the bridge.
     */
    public static final void bindWebViewBridge(ZDWebView zDWebView, final ZPlatformWebViewDataBridge zPlatformWebViewDataBridge, ZPlatformOnWebViewHandler zPlatformOnWebViewHandler) {
        zDWebView.setOnFocusChangeListener((view, z) -> dispatchFocusChange(zPlatformWebViewDataBridge, view, z));
        zPlatformWebViewDataBridge.initialize(zPlatformOnWebViewHandler);
        zDWebView.loadHtml(zPlatformWebViewDataBridge.getScriptContent(), zPlatformWebViewDataBridge.getLinkContent());
        zDWebView.setWebViewListener(new WebViewListener() {
            @Override // com.zoho.desk.platform.sdk.ui.classic.webview.listener.WebViewListener
            public void onContentLoaded() {
                zPlatformWebViewDataBridge.onContentLoaded();
            }

            @Override // com.zoho.desk.platform.sdk.ui.classic.webview.listener.WebViewListener
            public void onContentChanged(String str) {
                zPlatformWebViewDataBridge.onContentChanged(str);
            }

            @Override // com.zoho.desk.platform.sdk.ui.classic.webview.listener.WebViewListener
            public boolean shouldOverrideUrlLoading(WebResourceRequest webResourceRequest) {
                return zPlatformWebViewDataBridge.shouldOverrideUrlLoading(webResourceRequest);
            }

            @Override // com.zoho.desk.platform.sdk.ui.classic.webview.listener.WebViewListener
            public WebResourceResponse shouldInterceptRequest(WebResourceRequest webResourceRequest) {
                return zPlatformWebViewDataBridge.shouldInterceptRequest(webResourceRequest);
            }

            @Override // com.zoho.desk.platform.sdk.ui.classic.webview.listener.WebViewListener
            public void onPageFinished() {
                zPlatformWebViewDataBridge.onPageFinished();
            }

            @Override // com.zoho.desk.platform.sdk.ui.classic.webview.listener.WebViewListener
            public boolean shouldOverrideUrlLoading(String str) {
                return zPlatformWebViewDataBridge.shouldOverrideUrlLoading(str);
            }
        });
    }
}
