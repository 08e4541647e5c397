/*
 * Hosts an image view, plus an optional progress bar and placeholder text, and fills them from
 * public configuration fields each time updateImage runs. updateImage builds the child views the
 * first time they are needed. It then either shows a set bitmap directly, starts a load from the
 * first non-null source, or falls back to applyPlaceholder. The load helpers get callback objects
 * (ShowImageAction, ShowImageFallbackAction, ResetOnError, ShowPlaceholderOnError) that hold this
 * frame and its image view. Those callbacks call back into showLoadedImage or applyPlaceholder and
 * report to imageViewListener. Fields changed later only take effect on the next updateImage call.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.zoho.desk.image.R;
import com.zoho.desk.image.ZDRadialImageView;
import com.zoho.desk.image.ZDZoomableImageView;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import kotlin.Unit;

public final class PhotoFrame extends FrameLayout {

    /**
     * May be null; gets onSuccess from showLoadedImage and onFailed from the two error callbacks.
     */
    public ImageViewListener imageViewListener;

    public String photoUrl;

    public Integer fontColor;

    public Float fontSize;

    public GlideUrl glideUrl;

    /**
     * Caller-supplied request options, applied after the cache strategy, placeholders and rounding
     * transforms have been set.
     */
    public BaseRequestOptions<?> glideOptions;

    public Bitmap bitmap;

    public Typeface typeFace;

    /**
     * Null until the first updateImage call creates it; after that it is reused and never
     * replaced.
     */
    public ZDRadialImageView radialImageView;


    public String placeHolderText;

    /**
     * Corner radius in dp, converted to pixels in updateImage; ignored while the background is a
     * RoundedGradientDrawable.
     */
    public Float radius;

    public TextView placeholderTextView;

    public Uri uri;

    /**
     * Also picks which scaling transform is paired with RoundedCorners when a positive radius is
     * loaded.
     */
    public ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;

    public Integer placeHolderRes;

    public Drawable placeHolderDrawable;

    public Integer placeHolderTintColor;

    /**
     * Selects the loadOfflineImage path with ShowImageAction and ShowPlaceholderOnError, instead
     * of loadImage with ShowImageFallbackAction and ResetOnError.
     */
    public boolean retrieveFromCache;

    /**
     * Only created for zoomable frames, so non-zoomable frames never show a progress bar.
     */
    public ProgressBar progressBar;

    /**
     * Read when the image view and progress bar are first created; setting it after the first
     * updateImage does not change the view type.
     */
    public boolean zoomable;

    /**
     * When true: no Glide placeholder is set, -1 is passed as the placeholder resource, the
     * progress bar stays visible while loading, the view is resized in applyPlaceholder, and
     * cache-path errors leave the view as it is.
     */
    public boolean showStaticPlaceholder;

    /**
     * -1 leaves the image view's layout height unchanged; used only by applyPlaceholder when
     * showStaticPlaceholder is set.
     */
    public int staticPlaceHolderHeight = -1;

    public int staticPlaceHolderWidth = -1;

    /**
     * Pixel size applied to both progress bar dimensions; -1 keeps wrap-content.
     */
    public int progressBarSize = -1;

    public boolean retainSizeOnZoom;

    public String signature = "";

    /**
     * Passed as the style argument to TextView.setTypeface, on top of typeFace or the text view's
     * current typeface.
     */
    public Integer fontWeight;

    /**
     * Cleared by ImageBinder before each bind; nothing here reads them.
     */
    public Object imageSource;

    public RequestListener<?> requestListener;

    public Target<?> imageTarget;

    public final Integer getFontWeight() {
        return this.fontWeight;
    }

    public final void setFontWeight(Integer fontWeight) {
        this.fontWeight = fontWeight;
    }

    public final Uri getUri() {
        return this.uri;
    }

    public final void setUri(Uri uri) {
        this.uri = uri;
    }

    public final Float getRadius() {
        return this.radius;
    }

    public final void setRadius(Float radius) {
        this.radius = radius;
    }

    public final ImageView.ScaleType getScaleType() {
        return this.scaleType;
    }

    public final void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public final Integer getPlaceHolderRes() {
        return this.placeHolderRes;
    }

    public final void setPlaceHolderRes(Integer placeHolderRes) {
        this.placeHolderRes = placeHolderRes;
    }

    public final Drawable getPlaceHolderDrawable() {
        return this.placeHolderDrawable;
    }

    public final void setPlaceHolderDrawable(Drawable drawable) {
        this.placeHolderDrawable = drawable;
    }

    public final Integer getPlaceHolderTintColor() {
        return this.placeHolderTintColor;
    }

    public final void setPlaceHolderTintColor(Integer tintColor) {
        this.placeHolderTintColor = tintColor;
    }

    public final boolean getShowStaticPlaceholder() {
        return this.showStaticPlaceholder;
    }

    public final void setShowStaticPlaceholder(boolean showStaticPlaceholder) {
        this.showStaticPlaceholder = showStaticPlaceholder;
    }

    public final int getStaticPlaceHolderHeight() {
        return this.staticPlaceHolderHeight;
    }

    public final void setStaticPlaceHolderHeight(int height) {
        this.staticPlaceHolderHeight = height;
    }

    public final int getStaticPlaceHolderWidth() {
        return this.staticPlaceHolderWidth;
    }

    public final void setStaticPlaceHolderWidth(int width) {
        this.staticPlaceHolderWidth = width;
    }

    public final int getProgressBarSize() {
        return this.progressBarSize;
    }

    public final void setProgressBarSize(int size) {
        this.progressBarSize = size;
    }

    public final boolean getRetrieveFromCache() {
        return this.retrieveFromCache;
    }

    public final void setRetrieveFromCache(boolean retrieveFromCache) {
        this.retrieveFromCache = retrieveFromCache;
    }

    public final boolean getRetainSizeOnZoom() {
        return this.retainSizeOnZoom;
    }

    public final void setRetainSizeOnZoom(boolean retainSizeOnZoom) {
        this.retainSizeOnZoom = retainSizeOnZoom;
    }

    public final String getSignature() {
        return this.signature;
    }

    public final void setSignature(String signature) {
        this.signature = signature;
    }

    public final String getPlaceHolderText() {
        return this.placeHolderText;
    }

    public final void setPlaceHolderText(String text) {
        this.placeHolderText = text;
    }

    public final Typeface getTypeFace() {
        return this.typeFace;
    }

    public final void setTypeFace(Typeface typeface) {
        this.typeFace = typeface;
    }

    public final String getPhotoUrl() {
        return this.photoUrl;
    }

    public final void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public final Bitmap getBitmap() {
        return this.bitmap;
    }

    public final void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public final Integer getFontColor() {
        return this.fontColor;
    }

    public final void setFontColor(Integer fontColor) {
        this.fontColor = fontColor;
    }

    public final void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
    }

    public final Float getFontSize() {
        return this.fontSize;
    }

    public final void setFontSize(Float fontSize) {
        this.fontSize = fontSize;
    }

    /**
     * Returns null until updateImage has run once.
     */
    public final ImageView getImageView() {
        return this.radialImageView;
    }

    public final void setGlideUrl(GlideUrl glideUrl) {
        this.glideUrl = glideUrl;
    }

    public final GlideUrl getGlideUrl() {
        return this.glideUrl;
    }

    public final BaseRequestOptions<?> getGlideOptions() {
        return this.glideOptions;
    }

    public final void setGlideOptions(BaseRequestOptions<?> options) {
        this.glideOptions = options;
    }

    public final void setImageViewListener(ImageViewListener imageViewListener) {
        this.imageViewListener = imageViewListener;
    }

    /**
     * Builds any missing child views, styles the placeholder text, works out the corner radius,
     * then shows, loads or falls back to the placeholder, in that order.
     */
    public final void updateImage() {
        invalidate();
        ZDRadialImageView currentImageView = this.radialImageView;
        Object handled = null;
        if (currentImageView == null) {
            ZDRadialImageView newImageView;
            if (this.zoomable) {
                Context context = getContext();
                newImageView = new ZDZoomableImageView(context);
            } else {
                Context context2 = getContext();
                newImageView = new ZDRadialImageView(context2, null);
            }
            this.radialImageView = newImageView;
            newImageView.setId(R.id.zdITZDImageView);
            // -1 is MATCH_PARENT and 17 is Gravity.CENTER, so the image fills the frame.
            newImageView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1, 17));
            newImageView.setScaleType(this.scaleType);
            addView(this.radialImageView);
        }
        // The progress bar is only added for zoomable frames; later checks must handle it being
        // null.
        if (this.progressBar == null && this.zoomable) {
            Context context3 = getContext();
            ProgressBar newProgressBar = new ProgressBar(context3);
            newProgressBar.setId(R.id.zdProgressView);
            newProgressBar.setLayoutParams(new FrameLayout.LayoutParams(-2, -2, 17));
            this.progressBar = newProgressBar;
            addView(newProgressBar);
        }
        // The text view is created only once placeholder text exists and is never removed
        // afterwards.
        if (this.placeholderTextView == null && this.placeHolderText != null) {
            Context context4 = getContext();
            TextView newTextView = new TextView(context4);
            newTextView.setId(R.id.zdITTextView);
            newTextView.setLayoutParams(new FrameLayout.LayoutParams(-2, -2, 17));
            this.placeholderTextView = newTextView;
            addView(newTextView);
        }
        if (this.progressBarSize != -1) {
            ProgressBar heightProgressBar = this.progressBar;
            if (heightProgressBar != null) {
                ViewGroup.LayoutParams heightParams = heightProgressBar.getLayoutParams();
                if (heightParams != null) {
                    heightParams.height = this.progressBarSize;
                }
            }
            ProgressBar widthProgressBar = this.progressBar;
            if (widthProgressBar != null) {
                ViewGroup.LayoutParams widthParams = widthProgressBar.getLayoutParams();
                if (widthParams != null) {
                    widthParams.width = this.progressBarSize;
                }
            }
        }
        TextView textView = this.placeholderTextView;
        // 8 is View.GONE and 0 is View.VISIBLE; the progress bar defaults to hidden unless the
        // load branch below opts in.
        int progressVisibility = 8;
        if (textView != null) {
            // Text shows only when there is no resource or drawable placeholder; otherwise it
            // stays hidden even though it exists.
            textView.setVisibility(this.placeHolderText != null && this.placeHolderRes == null && this.placeHolderDrawable == null ? 0 : 8);
            String text = this.placeHolderText;
            if (text != null) {
                textView.setText(text);
            }
            Integer color = this.fontColor;
            if (color != null) {
                textView.setTextColor(color.intValue());
            }
            Float size = this.fontSize;
            if (size != null) {
                // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so fontSize is taken in pixels.
                textView.setTextSize(0, size.floatValue());
            }
            Typeface typeface = this.typeFace;
            if (typeface != null) {
                textView.setTypeface(typeface);
            }
            Integer weight = this.fontWeight;
            if (weight != null) {
                int intValue = weight.intValue();
                // Runs after the typeface step, so the weight style is applied to typeFace when
                // one is set.
                textView.setTypeface(textView.getTypeface(), intValue);
            }
        }
        ImageView scaledImageView = this.radialImageView;
        if (scaledImageView != null) {
            scaledImageView.setScaleType(this.scaleType);
        }
        ZDRadialImageView targetView = this.radialImageView;
        if (targetView != null) {
            Drawable background = getBackground();
            // Any other background type is treated as absent, so radius is used instead.
            if (!(background instanceof RoundedGradientDrawable)) {
                background = null;
            }
            RoundedGradientDrawable roundedBackground = (RoundedGradientDrawable) background;
            // A rounded background's corner radius wins over the configured radius (given in dp)
            Float cornerRadius = roundedBackground != null ? Float.valueOf(roundedBackground.getCornerRadius()) : this.radius != null ? Float.valueOf(ImageUtilsKt.dpToPx(getContext(), this.radius.floatValue())) : null;
            if (cornerRadius != null) {
                float radiusValue = cornerRadius.floatValue();
                targetView.setRadius(radiusValue);
                ZDRadialImageView currentView = this.radialImageView;
                if (currentView != null) {
                    currentView.setRadius(radiusValue);
                    // Forces a new layout so the changed radius is drawn.
                    currentView.requestLayout();
                }
            }
            Bitmap currentBitmap = this.bitmap;
            // A set bitmap is shown directly, in place of the progress bar and placeholder text.
            // It skips loading and the listener.
            if (currentBitmap != null) {
                targetView.setImageBitmap(currentBitmap);
                targetView.setVisibility(0);
                if (this.progressBar != null) {
                    this.progressBar.setVisibility(8);
                }
                if (textView != null) {
                    textView.setVisibility(8);
                }
                handled = targetView;
            } else {
                // Load source by priority: uri, then glide url, then photo url
                Object source = this.uri;
                // Uri wins when set; a GlideUrl is used only when uri is null, and photoUrl only
                // when both are null.
                if (source == null) {
                    source = this.glideUrl;
                }
                if (source == null) {
                    source = this.photoUrl;
                }
                if (source != null) {
                    ProgressBar loadingBar = this.progressBar;
                    if (loadingBar != null) {
                        // Shown while loading only for zoomable cache loads or when
                        // showStaticPlaceholder is set; otherwise the bar is GONE during the load.
                        if ((this.zoomable && this.retrieveFromCache) || this.showStaticPlaceholder) {
                            progressVisibility = 0;
                        }
                        loadingBar.setVisibility(progressVisibility);
                    }
                    // Image placeholders are only used when there is no placeholder text
                    String placeholderLabel = this.placeHolderText;
                    // -1 means "no resource placeholder". It stays -1 when the text is non-empty
                    // or placeHolderRes is null. Unlike the null checks elsewhere, an empty text
                    // counts as no text here.
                    int placeholderResId = -1;
                    if ((placeholderLabel == null || placeholderLabel.length() == 0) && this.placeHolderRes != null) {
                        placeholderResId = this.placeHolderRes.intValue();
                    }
                    Integer placeholderRes = Integer.valueOf(placeholderResId);
                    if (!(placeholderRes.intValue() != -1)) {
                        placeholderRes = null;
                    }
                    Drawable placeholderDrawable = this.placeHolderDrawable;
                    if (placeholderLabel != null && placeholderLabel.length() != 0) {
                        placeholderDrawable = null;
                    }
                    // Truncated to whole pixels, e.g. 12.7f becomes 12 and 0.5f becomes 0, which
                    // then skips rounding.
                    Integer radiusPx = cornerRadius != null ? Integer.valueOf((int) cornerRadius.floatValue()) : null;
                    // Caches both source and transformed results on disk.
                    BaseRequestOptions<?> defaultOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
                    BaseRequestOptions<?> options = defaultOptions;
                    if (!this.showStaticPlaceholder) {
                        if (placeholderRes != null) {
                            BaseRequestOptions<?> withPlaceholder = options.placeholder(placeholderRes.intValue());
                            // A fit-center transform is added to the request whenever a resource
                            // placeholder is used.
                            BaseRequestOptions<?> fitted = withPlaceholder.fitCenter();
                            options = fitted;
                        }
                        if (placeholderDrawable != null) {
                            // Set after the resource placeholder, so a drawable replaces it when
                            // both are configured.
                            BaseRequestOptions<?> withDrawable = options.placeholder(placeholderDrawable);
                            options = withDrawable;
                        }
                    }
                    if (radiusPx != null) {
                        if (!(radiusPx.intValue() > 0)) {
                            radiusPx = null;
                        }
                        if (radiusPx != null) {
                            int roundedRadius = radiusPx.intValue();
                            // CENTER_CROP uses CenterCrop, CENTER_INSIDE and CENTER use
                            // CenterInside, and every other scale type uses FitCenter. Rounding is
                            // applied after scaling, so the corners fall on the scaled bitmap.
                            switch (this.scaleType) {
                                case CENTER_CROP:
                                    options = options.transform(new CenterCrop(), new RoundedCorners(roundedRadius));
                                    break;
                                case CENTER_INSIDE:
                                    options = options.transform(new CenterInside(), new RoundedCorners(roundedRadius));
                                    break;
                                case CENTER:
                                    options = options.transform(new CenterInside(), new RoundedCorners(roundedRadius));
                                    break;
                                default:
                                    options = options.transform(new FitCenter(), new RoundedCorners(roundedRadius));
                                    break;
                            }
                        }
                    }
                    BaseRequestOptions<?> extraOptions = this.glideOptions;
                    if (extraOptions != null) {
                        options.apply(extraOptions);
                    }
                    Integer tintColor = this.placeHolderTintColor;
                    if (tintColor != null) {
                        int tintValue = tintColor.intValue();
                        ImageView tintedView = this.radialImageView;
                        if (tintedView != null) {
                            // This tint is meant for the placeholder; showLoadedImage clears the
                            // color filter once a load succeeds.
                            tintedView.setColorFilter(tintValue);
                        }
                    }
                    if (this.retrieveFromCache) {
                        ImageUtilsKt.loadOfflineImage(targetView, new ShowImageAction(cornerRadius, targetView, this), new ShowPlaceholderOnError(cornerRadius, targetView, this), source, this.signature, options);
                    } else {
                        ShowImageFallbackAction showImageFallbackAction = new ShowImageFallbackAction(cornerRadius, targetView, this);
                        ResetOnError resetOnError = new ResetOnError(cornerRadius, targetView, this);
                        // With showStaticPlaceholder the helper gets -1 instead of the resource
                        // id, so no placeholder is passed to it.
                        ImageUtilsKt.loadImage(targetView, source, showImageFallbackAction, resetOnError, this.showStaticPlaceholder ? -1 : placeholderResId, this.signature, this.retainSizeOnZoom, options);
                    }
                    handled = Unit.INSTANCE;
                }
            }
            // Null only when no bitmap is set and every source is null.
            if (handled == null) {
                applyPlaceholder(targetView);
            }
        }
    }

    /**
     * Hides the progress bar, then shows placeholder text if any is set. Otherwise it shows
     * placeHolderDrawable, falling back to a drawable loaded from placeHolderRes. If neither
     * exists, the image view's visibility and content are left as they are.
     */
    public final void applyPlaceholder(ZDRadialImageView view) {
        ProgressBar currentProgressBar = this.progressBar;
        if (currentProgressBar != null) {
            currentProgressBar.setVisibility(8);
        }
        if (this.placeHolderText != null) {
            TextView textView = this.placeholderTextView;
            if (textView != null) {
                textView.setVisibility(0);
            }
            // Any non-null text, even empty, takes precedence and hides the image view.
            view.setVisibility(8);
            return;
        }
        Drawable drawable = this.placeHolderDrawable;
        if (drawable == null) {
            Integer res = this.placeHolderRes;
            drawable = res != null ? ContextCompat.getDrawable(getContext(), res.intValue()) : null;
        }
        if (drawable != null) {
            if (this.showStaticPlaceholder) {
                if (this.staticPlaceHolderHeight != -1) {
                    // Changes the existing layout params in place; no requestLayout call is made
                    // here.
                    view.getLayoutParams().height = this.staticPlaceHolderHeight;
                }
                if (this.staticPlaceHolderWidth != -1) {
                    view.getLayoutParams().width = this.staticPlaceHolderWidth;
                }
            }
            view.setVisibility(0);
            view.setImageDrawable(drawable);
            Integer tintColor = this.placeHolderTintColor;
            if (tintColor != null) {
                view.setColorFilter(tintColor.intValue());
            }
        }
    }

    /**
     * Called by the success callbacks. It clears the placeholder tint so the loaded image is not
     * colored, hides the progress bar and text, shows the view, then calls onSuccess.
     */
    public static final void showLoadedImage(PhotoFrame photoFrame, ZDRadialImageView view) {
        view.setColorFilter((ColorFilter) null);
        ProgressBar currentProgressBar = photoFrame.progressBar;
        if (currentProgressBar != null) {
            currentProgressBar.setVisibility(8);
        }
        TextView textView = photoFrame.placeholderTextView;
        if (textView != null) {
            textView.setVisibility(8);
        }
        view.setVisibility(0);
        ImageViewListener imageViewListener = photoFrame.imageViewListener;
        if (imageViewListener != null) {
            imageViewListener.onSuccess();
        }
    }

    /**
     * Static entry point used by ResetOnError; it forwards to applyPlaceholder.
     */
    public static final void showPlaceholder(PhotoFrame photoFrame, ZDRadialImageView view) {
        photoFrame.applyPlaceholder(view);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured with the frame's own specs before FrameLayout does its own
        // measuring.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public PhotoFrame(Context context) {
        super(context, null, 0);
    }

    /**
     * onFailed receives the GlideException that the error callbacks cast from their first
     * argument.
     */
    public interface ImageViewListener {
        void onFailed(GlideException exception);

        void onSuccess();
    }
}
