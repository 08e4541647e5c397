/*
 * Binds image view data onto a PhotoFrame. bindImage resets every frame setting, runs conditional
 * styles, then copies placeholder text, placeholder icon and one of a bitmap, URI or signature
 * from the data, before handing any photo URL to the utility bridge for download. A BooleanRef
 * records whether an image has been shown; once it is set, bindPlaceholder does nothing and
 * bindRenderedStyle, which applies the ZPlatformOnImageRendered style, is skipped. bindPlaceholder
 * chooses between the item's base style and the ZPlatformOnIconRendered style depending on whether
 * the data has placeholder text. Every path through bindImage ends with updateImage.
 */
package com.zoho.desk.platform.sdk.ui.classic.views;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import app.image.PhotoFrame;
import com.zoho.desk.platform.binder.core.action.ZPlatformUtilityBridge;
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants;
import com.zoho.desk.platform.sdk.ui.classic.ViewStyleKt;
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformComponentListener;
import com.zoho.desk.platform.sdk.ui.util.ZPlatformUtilKt;

import kotlin.Unit;
import kotlin.jvm.internal.Ref;

public final class ImageBinder {

    public static final void bindImage(
        PhotoFrame photoFrame,
        ZPlatformViewData viewData,
        ZPlatformUIProto.ZPItem componentItem,
        ZPlatformComponentListener listener
    ) {
        // Every field is reset first so that nothing from an earlier bind of the same frame
        // survives. The scale type goes back to FIT_CENTER and the signature to an empty string.
        photoFrame.imageSource = null;
        photoFrame.placeHolderText = null;
        photoFrame.fontColor = null;
        photoFrame.fontSize = null;
        photoFrame.scaleType = ImageView.ScaleType.FIT_CENTER;
        photoFrame.photoUrl = null;
        photoFrame.glideUrl = null;
        photoFrame.uri = null;
        photoFrame.bitmap = null;
        photoFrame.glideOptions = null;
        photoFrame.requestListener = null;
        photoFrame.imageTarget = null;
        photoFrame.showStaticPlaceholder = false;
        photoFrame.placeHolderDrawable = null;
        photoFrame.radius = null;
        photoFrame.zoomable = false;
        photoFrame.retainSizeOnZoom = false;
        photoFrame.retrieveFromCache = false;
        photoFrame.signature = "";
        // Shared with the style and download callbacks, which may mark the image as rendered
        Ref.BooleanRef imageRendered = new Ref.BooleanRef();

        // Conditional styles run before any data is read, so the style action sees the frame in
        // its reset state.
        ViewStyleKt.applyConditionalStyle(componentItem, listener, viewData,
            new ItemStyleAction(imageRendered, componentItem, photoFrame, listener, viewData));

        // Without data the frame is redrawn with only the reset values and whatever the style
        // action set.
        if (viewData == null) {
            photoFrame.updateImage();
            return;
        }

        // 1. Bind Placeholder text
        ZPlatformViewData.ImageValue imageValue = viewData.getImageValue();
        if (imageValue != null) {
            String placeHolderText = imageValue.getPlaceHolderText();
            if (placeHolderText != null) {
                String validText = ZPlatformUtilKt.orNull(placeHolderText);
                if (validText != null) {
                    photoFrame.setPlaceHolderText(validText);
                }
            }
        }

        // 2. Bind Placeholder Icon
        ZPlatformViewData.ImageValue iconValue = viewData.getImageValue();
        if (iconValue != null) {
            Drawable placeHolderIcon = iconValue.getPlaceHolderIcon();
            if (placeHolderIcon != null) {
                photoFrame.setPlaceHolderDrawable(placeHolderIcon);
            }
        }

        // 3. Bind Bitmap
        ZPlatformViewData.ImageValue bitmapValue = viewData.getImageValue();
        Object rawData = bitmapValue != null ? bitmapValue.getRawData() : null;
        // The raw data is one object, and Bitmap, Uri and String are unrelated classes, so at most
        // one of the bitmap, URI and signature branches runs in a call.
        Bitmap bitmap = rawData instanceof Bitmap ? (Bitmap) rawData : null;

        if (bitmap != null) {
            // The rendered style is applied before the bitmap is set. The flag is raised
            // afterwards, so the later placeholder passes in this call return early.
            if (!imageRendered.element) {
                bindRenderedStyle(photoFrame, componentItem, viewData, imageRendered.element, listener);
                imageRendered.element = true;
            }
            photoFrame.setBitmap(bitmap);
        }

        // 4. Bind Uri
        ZPlatformViewData.ImageValue uriValue = viewData.getImageValue();
        Object uriRawData = uriValue != null ? uriValue.getRawData() : null;
        Uri uri = uriRawData instanceof Uri ? (Uri) uriRawData : null;
        if (uri != null) {
            // Same rule as the bitmap branch: the rendered style is skipped if the flag is already
            // up.
            if (!imageRendered.element) {
                bindRenderedStyle(photoFrame, componentItem, viewData, imageRendered.element, listener);
                imageRendered.element = true;
            }
            photoFrame.setUri(uri);
        }

        // 5. Bind signature
        ZPlatformViewData.ImageValue signatureValue = viewData.getImageValue();
        Object signatureRawData = signatureValue != null ? signatureValue.getRawData() : null;
        String signature = signatureRawData instanceof String ? (String) signatureRawData : null;
        if (signature != null) {
            photoFrame.setSignature(signature);
        }

       // The screen type comes from invoking the listener's supplier. With no listener or no
       // supplier it is null, and the preview settings below are skipped.
       ZPlatformUIProtoConstants.ZPScreenType screenType = listener != null && listener.screenType != null ? (ZPlatformUIProtoConstants.ZPScreenType) listener.screenType.invoke() : null;
       boolean imagePreviewScreen = screenType == ZPlatformUIProtoConstants.ZPScreenType.imagePreview;

        if (screenType == ZPlatformUIProtoConstants.ZPScreenType.imagePreview) {
            // On the image preview screen a static placeholder is shown. The value 100 is passed
            // through toPixelFloat with the frame's context and truncated to an int, and that
            // single value becomes both the width and the height.
            Number previewSize = 100;
            int placeholderSize = ZPlatformUtilKt.toPixelFloat(previewSize, photoFrame.getContext()).intValue();
            photoFrame.setShowStaticPlaceholder(true);
            photoFrame.staticPlaceHolderHeight = placeholderSize;
            photoFrame.staticPlaceHolderWidth = placeholderSize;
        }
        // zoomable was reset to false above, so this is true only if something run since then,
        // such as the style action, turned it on while on the preview screen.
        photoFrame.setRetrieveFromCache(photoFrame.zoomable && imagePreviewScreen);

       // When a bitmap or URI has been set, the flag is already true and this call returns at
       // once.
       bindPlaceholder(photoFrame, componentItem, viewData, imageRendered.element, listener);

       // Built before the download is requested so it can be handed to the bind action along with
       // the shared flag and frame.
       ImageLoadListener loadListener = new ImageLoadListener(imageRendered, photoFrame, componentItem, viewData, listener);

       // glideResult stays null unless the photo URL was actually handed to the utility bridge. It
       // serves only as a marker for the check below.
       Unit glideResult = null;
       ZPlatformViewData.ImageValue photoValue = viewData.getImageValue();
       if (photoValue != null) {
           String photoUrl = photoValue.getPhotoURL();
           if (photoUrl != null) {
               if (listener != null) {
                   ZPlatformUtilityBridge utilityBridge = listener.zPlatformUtilityBridge;
                   if (utilityBridge != null) {
                       // A download needs a photo URL, a listener and that listener's utility
                       // bridge; if any of them is missing, no request is made.
                       utilityBridge.downloadImage(
                           photoUrl,
                           new ImageBindAction(photoFrame, imagePreviewScreen,
                               loadListener, componentItem, viewData, imageRendered, listener)
                       );
                       glideResult = Unit.INSTANCE;
                   }
               }
           }
       }
       
        // No download was started, so the placeholder pass is repeated with the current flag
        // before the frame is redrawn.
        if (glideResult == null) {
           bindPlaceholder(photoFrame, componentItem, viewData, imageRendered.element, listener);
       }
        // The redraw happens here whether or not a download was requested.
        photoFrame.updateImage();
    }

    /**
     * Applies at most one style for the placeholder state. With placeholder text present, the
     * item's base style is preferred and ZPlatformOnIconRendered is the fallback; with no text,
     * the order is reversed.
     */
    public static final void bindPlaceholder(
        PhotoFrame photoFrame,
        ZPlatformUIProto.ZPItem item,
        ZPlatformViewData viewData,
        boolean imageRendered,
        ZPlatformComponentListener listener
    ) {
        // Once an image has been shown, placeholder styling is skipped entirely.
        if (imageRendered) return;

        String currentBinding = null;
        if (viewData != null) {
            ZPlatformViewData.ImageValue imageValue = viewData.getImageValue();
            if (imageValue != null) {
                String placeHolderText = imageValue.getPlaceHolderText();
                if (placeHolderText != null) {
                    currentBinding = ZPlatformUtilKt.orNull(placeHolderText);
                }
            }
        }

        Unit iconRenderedStyle = null;

        if (currentBinding != null) {
            ZPlatformUIProto.ZPItemStyle style = item.getStyle();
            if (style != null) {

                ViewStyleKt.applyZoomableImageStyle(photoFrame, item, listener, style, viewData);
                iconRenderedStyle = Unit.INSTANCE;
            }


            // The base style was applied, so the icon style is not consulted.
            if (iconRenderedStyle != null) return;

            ZPlatformUIProto.ZPItemStyle iconStyle = ViewStyleKt.findConditionalStyle(item, listener, "ZPlatformOnIconRendered");
            if (iconStyle == null) return;

            ViewStyleKt.applyZoomableImageStyle(photoFrame, item, listener, iconStyle, viewData);
        } else {
            ZPlatformUIProto.ZPItemStyle iconStyle = ViewStyleKt.findConditionalStyle(item, listener, "ZPlatformOnIconRendered");
            if (iconStyle != null) {
                ViewStyleKt.applyZoomableImageStyle(photoFrame, item, listener, iconStyle, viewData);
                iconRenderedStyle = Unit.INSTANCE;
            }

            // An icon style was found and applied, so the base style is left alone.
            if (iconRenderedStyle != null) return;

            ZPlatformUIProto.ZPItemStyle style = item.getStyle();
            if (style == null) return;

            ViewStyleKt.applyZoomableImageStyle(photoFrame, item, listener, style, viewData);
        }
    }

    /**
     * Applies the ZPlatformOnImageRendered conditional style only while the image is not yet
     * marked rendered. Callers raise the flag themselves after calling this.
     */
    public static final void bindRenderedStyle(PhotoFrame photoFrame, ZPlatformUIProto.ZPItem item, ZPlatformViewData imageBinderData, boolean imageRendered, ZPlatformComponentListener listener) {
        if (!imageRendered) {
            ZPlatformUIProto.ZPItemStyle renderedStyle = ViewStyleKt.findConditionalStyle(item, listener, "ZPlatformOnImageRendered");
            if (renderedStyle != null) {
                ViewStyleKt.applyZoomableImageStyle(photoFrame, item, listener, renderedStyle, imageBinderData);
            }
        }
    }
}
