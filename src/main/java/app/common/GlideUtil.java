/*
 * Wraps Glide image loading in static helpers that decide whether to load at all, build one
 * request, and deliver the result to an ImageView, a view background or a callback target. Every
 * public display or load method except downloadBitmap reaches loadInto. loadInto shows the
 * placeholder and stops when the context or model is empty, and stops when the context is a
 * finishing or destroyed Activity. Otherwise it merges the caller's options, placeholder and
 * transformation, attaches listener and transition, and picks the target. Separately,
 * applyRoundedOutline clips a view to a rounded outline in one of five corner styles, with the
 * radius given in dp.
 */
package app.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import androidx.arch.core.util.Function;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.fn.b2b.base.R;
import com.fn.b2b.base.config.bean.FNBuildConfig;
import lib.core.utils.ConvertUtil;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;

import java.util.regex.Pattern;

public final class GlideUtil {

    private static final Pattern PATTERN_PNG_WEBP = Pattern.compile(".png.webp");
    /**
     * Both options use the same key string and differ only in default value. Glide compares
     * options by key, so a caller may set either one to true in its RequestOptions.
     * buildRequestOptions then applies those options unchanged.
     */
    public static final Option<Boolean> OPTION_NEW_REQUEST_OFF = Option.memory("com.fn.b2b.utils.GlideUtil.flag_create_new_request_options", false);
    public static final Option<Boolean> OPTION_NEW_REQUEST_ON = Option.memory("com.fn.b2b.utils.GlideUtil.flag_create_new_request_options", true);
    /**
     * Locked, so this shared instance is only read when applied to Bitmap requests and is never
     * changed in place.
     */
    private static final RequestOptions BITMAP_OPTIONS;

    static {
        BITMAP_OPTIONS = RequestOptions.decodeTypeOf(Bitmap.class).lock();
    }

    /**
     * The callback's onLoadFinished runs after the load is skipped, after onLoadFailed, or after
     * onResourceReady. The caller gets one closing signal whatever the outcome.
     */
    public static void loadBitmap(Context context, String url, ImageView imageView, @DrawableRes int placeResId, final AbstractRequestListener<Bitmap> callback) {
        // An empty context or url shows the placeholder and skips. A finishing or destroyed
        // Activity skips with no placeholder, and a null imageView skips too.
        if (showPlaceholderIfNeeded(context, url, imageView, placeResId)
                || imageView == null) {
            if (callback != null) {
                callback.onLoadFinished();
            }
            return;
        }

        RequestListener<Bitmap> listener = null;
        if (callback != null) {
            listener = new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    // The callback's return value goes back to Glide, where true stops Glide from
                    // updating the target itself.
                    final boolean handled = callback.onLoadFailed(e, model, target, isFirstResource);
                    callback.onLoadFinished();
                    return handled;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    final boolean handled = callback.onResourceReady(resource, model, target, dataSource, isFirstResource);
                    callback.onLoadFinished();
                    return handled;
                }
            };
        }

        // There is no handler, so loadInto ends in into(imageView). Bitmap.class makes it apply
        // BITMAP_OPTIONS first.
        loadInto(Bitmap.class, context, url, imageView, placeResId, null,  null, listener,null, null);
    }


    /**
     * Rounds all four corners (style 1) over the whole view, ignoring padding.
     */
    public static void setCornerRadius(View view, float cornerRadius) {
        applyRoundedOutline(view, cornerRadius, 1, false);
    }

    /**
     * cornerRadius is in dp. style selects the rounded corners: 1 all, 2 top, 3 left, 4 bottom, 5
     * right. A radius of zero or less, or a null view, does nothing.
     */
    public static void applyRoundedOutline(View view, float cornerRadius, int style, boolean respectPadding) {
        View targetView = view;
        float radiusDp = cornerRadius;
        if (radiusDp <= 0f || targetView == null) {
            return;
        }
        Context context = targetView.getContext();
        if (StringUtils.isEmpty(context)) {
            return;
        }
        float radiusPx = ConvertUtil.getInstance().dpToPxWithContext(context, radiusDp);
        ViewOutlineProvider provider = createRoundOutline(radiusPx, style, respectPadding);
        // The provider reads width, height and padding whenever the outline is rebuilt. Clipping
        // must be on for the outline to cut the view's content.
        targetView.setOutlineProvider(provider);
        targetView.setClipToOutline(true);
    }

    /**
     * Returns true when the caller should not load. That happens when the context is null or the
     * model is empty, after the placeholder is shown if one is given and a view exists. It also
     * happens when the context is an Activity that is finishing or destroyed; no placeholder is
     * shown then. An ImageView gets the placeholder as its image, centred without upscaling. Any
     * other view gets it as background.
     */
    private static boolean showPlaceholderIfNeeded(Context context, Object model, View view, @DrawableRes int placeholderResId) {
        boolean skip = context == null || StringUtils.isEmpty(model);
        if (skip && placeholderResId > 0 && view != null) {
            if (view instanceof ImageView) {
                ImageView imageView = (ImageView) view;
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setImageResource(placeholderResId);
            } else {
                view.setBackgroundResource(placeholderResId);
            }
        }
        if (skip) {
            return true;
        }
        return isActivityDead(context);
    }

    private static String normalizeUrl(String url) {
        if (url == null) {
            return null;
        }
        return url;
    }

    public static void downloadBitmap(Context context, String model, final ImageTarget<Bitmap> target) {
        // A null view and id 0 make this only a skip check; nothing is drawn.
        if (showPlaceholderIfNeeded(context, model, null, 0)) {
            return;
        }

        String finalModel = null;
        if (model instanceof String) {
            finalModel = normalizeUrl((String) model);
        } else {
            finalModel = model;
        }

        Glide.with(context)
                .asBitmap()
                .load(finalModel)
                .into(new ImageTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // Only success is forwarded. This target overrides nothing else, so the
                        // caller hears nothing on failure.
                        if (resource != null && target != null) {
                            target.onResourceReady(resource, transition);
                        }
                    }
                });
    }

    @SuppressLint("MethodLines")
    private static ViewOutlineProvider createRoundOutline(float cornerRadiusPx, int style, boolean includePadding){
        // Integer copy of the radius, rounded up, used to push one edge outward so the unwanted
        // corners fall outside the view. For example, 10.4 px gives 11. The curve itself still
        // uses the exact float.
        final int radius = (int) Math.ceil(cornerRadiusPx);
        return new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Every edge moves in by its own padding only when includePadding is set. Example
                // for style 1 with 100x50, padding 8: (8,8,92,42) with padding included,
                // (0,0,100,50) without.
                final int paddingRight = includePadding ? view.getPaddingRight() : 0;
                final int paddingLeft = includePadding ? view.getPaddingLeft() : 0;
                final int paddingBottom = includePadding ? view.getPaddingBottom() : 0;
                final int paddingTop = includePadding ? view.getPaddingTop() : 0;

                // Styles 2 to 5 push one edge out by the radius so that side keeps square corners
                switch (style) {
                    case 1: {
                        final int width = view.getWidth();
                        final int height = view.getHeight();
                        outline.setRoundRect(paddingLeft, paddingTop,
                                width - paddingRight,
                                height - paddingBottom,
                                cornerRadiusPx);
                    }
                        break;
                    // Bottom edge pushed down by radius, so only the top corners show rounded.
                    case 2: {
                        final int width = view.getWidth();
                        final int height = view.getHeight();
                        // Example: a 100x50 view, no padding, radius 8 gives (0,0,100,58). The two
                        // lower rounded corners lie below the view and are clipped away.
                        outline.setRoundRect(paddingLeft, paddingTop,
                                width - paddingRight,
                                height - paddingBottom + radius,
                                cornerRadiusPx);
                    }
                        break;
                    // Right edge pushed out by radius, so only the left corners show rounded.
                    case 3: {
                        final int width = view.getWidth();
                        outline.setRoundRect(paddingLeft, paddingTop,
                                width - paddingRight + radius,
                                view.getHeight() - paddingBottom,
                                cornerRadiusPx);
                    }
                        break;
                    // Top edge pushed up by radius, so only the bottom corners show rounded.
                    case 4:{
                        final int width = view.getWidth();
                        final int height = view.getHeight();
                        outline.setRoundRect(paddingLeft, paddingTop - radius,
                                width - paddingRight,
                                height - paddingBottom,
                                cornerRadiusPx);
                    }

                        break;
                    // Left edge pushed out by radius, so only the right corners show rounded.
                    case 5: {
                        // Example: a 100x50 view, no padding, radius 8 gives (-8,0,100,50),
                        // leaving the left corners outside the view.
                        outline.setRoundRect(paddingLeft - radius, paddingTop,
                                view.getWidth() - paddingRight,
                                view.getHeight() - paddingBottom,
                                cornerRadiusPx);
                    }
                        break;
                    // Any other style leaves the outline as it was passed in, so this provider
                    // supplies no rounded shape.
                    default:
                }
            }
        };
    }

    /**
     * Only an Activity context can count as dead; any other context always lets the load go on.
     */
    private static boolean isActivityDead(Context context) {
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return true;
            }
            return activity.isDestroyed();
        }
        return false;
    }

    /**
     * Serves as a loadInto handler. It binds the request to the view's background and returns
     * true, so loadInto does not also call into(ImageView). A null error drawable clears the
     * background, and clearing the request puts back the placeholder.
     */
    private static Boolean loadDrawableIntoBackground(final View view, RequestBuilder<Drawable> requestBuilder) {
        requestBuilder.into(new CustomViewTarget<View, Drawable>(view){
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                view.setBackground(errorDrawable);
            }

            @Override
            protected void onResourceCleared(Drawable placeholder) {
                view.setBackground(placeholder);
            }

            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                view.setBackground(resource);
            }
        });
        return Boolean.TRUE;
    }

    /**
     * Starts from fresh options and copies the caller's first. It then sets the placeholder and
     * the transformation, so these two override the same settings in the caller's options. If the
     * caller's options hold the new-request flag set to true, they are returned alone, with no
     * placeholder or transformation added.
     */
    private static RequestOptions buildRequestOptions(int placeholderResId, @Nullable Transformation<Bitmap> fillTransformation, @Nullable RequestOptions inRequestOptions) {
        RequestOptions outOptions = new RequestOptions();
        if(!StringUtils.isEmpty(inRequestOptions)){
            outOptions = outOptions.apply(inRequestOptions);
            // options carrying this flag are used as given, without placeholder or transformation
            if(inRequestOptions.getOptions().get(OPTION_NEW_REQUEST_OFF) == Boolean.TRUE) {
                return outOptions;
            }
        }
        // Zero means no placeholder id.
        if (placeholderResId != 0) {
            outOptions = outOptions.placeholder(placeholderResId);
        }
        if (!StringUtils.isEmpty(fillTransformation)){
            outOptions = outOptions.transform(fillTransformation);
        }
        return outOptions;
    }

    /**
     * Drawable load with no transition.
     */
    private static void loadDrawable(Context context, Object model, final View imageView, int placeholderResId, @Nullable Transformation<Bitmap> transformation, @Nullable RequestOptions requestOptions, @Nullable RequestListener<Drawable> requestListener, @Nullable Function<RequestBuilder<Drawable>, Boolean> buildTarget) {
        loadInto(Drawable.class, context, model, imageView, placeholderResId, transformation, requestOptions, requestListener, buildTarget, null);
    }

    private static void loadDrawableWithTransition(Context context, Object model, final View imageView, int placeholderResId, @Nullable Transformation<Bitmap> transformation,
                                                  @Nullable RequestOptions requestOptions,
                                                  @Nullable RequestListener<Drawable> requestListener,
                                                  @Nullable Function<RequestBuilder<Drawable>, Boolean> buildTarget,
                                                  @Nullable TransitionOptions<?, Drawable> transitionOptions) {
        loadInto(Drawable.class, context, model, imageView, placeholderResId, transformation, requestOptions,requestListener, buildTarget, transitionOptions);
    }

    /**
     * Shared path for every Drawable and Bitmap load: skip check, options, builder, then target.
     * buildTarget, when given, receives the finished builder; it must start the load itself and
     * return true. A false return, or no handler, falls back to into(targetView), which works only
     * for an ImageView.
     */
    private static <T> void loadInto(Class<T> clazz, Context context, Object model, final View targetView, int placeholderResId, @Nullable Transformation<Bitmap> transformation, @Nullable RequestOptions requestOptions, @Nullable RequestListener<T> requestListener, @Nullable Function<RequestBuilder<T>, Boolean> buildTarget, @Nullable TransitionOptions<?, T> transitionOptionsOptional) {
        if (targetView == null) {
            return;
        }

        // Also puts the placeholder in place when the load is skipped for an empty context or
        // model.
        if (showPlaceholderIfNeeded(context, model, targetView, placeholderResId)) {
            return;
        }

        Object finalModel = null;
        if (model instanceof String) {
            finalModel = normalizeUrl((String) model);
        } else {
            finalModel = model;
        }

        final RequestOptions requestOptionsFinal = buildRequestOptions(placeholderResId, transformation, requestOptions);

        // Bitmap requests get BITMAP_OPTIONS so Glide decodes to Bitmap. Drawable requests keep
        // Glide's default decoding.
        RequestBuilder<T> builder =
                Bitmap.class.equals(clazz) ?
                        Glide.with(context)
                                .as(clazz)
                                .apply(BITMAP_OPTIONS)
                                .load(finalModel):
                        Glide.with(context)
                                .as(clazz)
                                .load(finalModel);

        if(!StringUtils.isEmpty(transitionOptionsOptional)) {
            builder = builder.transition(transitionOptionsOptional);
        }

        // Applied after BITMAP_OPTIONS and the transition, so where settings overlap the merged
        // options win.
        builder = builder.apply(requestOptionsFinal);

        builder = builder.listener(requestListener);


        // A non-ImageView target needs a handler. Without one nothing loads, and debug builds show
        // a hint toast.
        if (StringUtils.isEmpty(buildTarget) || !buildTarget.apply(builder)) {
            if ( targetView instanceof ImageView) {
                final ImageView imageView = (ImageView) targetView;
                builder.into(imageView);
            } else if (FNBuildConfig.DEBUG) {
                ToastUtils.showLongToastResource(R.string.glide_hint_errror);
            }
        }
    }

    /**
     * Callback-only target. onLoadCleared does nothing, so subclasses implement only
     * onResourceReady. The no-argument constructor asks for the original size.
     */
    public abstract static class ImageTarget<T> extends CustomTarget<T> {
        public ImageTarget() {
        }

        public ImageTarget(int width, int height) {
            super(width, height);
        }

        @Override
        public void onLoadCleared(Drawable placeholder) {
        }
    }

    /**
     * customHandling receives the builder and places the result itself by returning true, as
     * displayImageWithCallback does. With null, imageView must be an ImageView.
     */
    public static void loadImageWithOptions(Context context, String imageUrl, final View imageView,
                                            int placeholderResId,
                                            @Nullable Transformation<Bitmap> transformation,
                                            @Nullable RequestOptions requestOptions,
                                            @Nullable RequestListener<Drawable> requestListener,
                                            @Nullable Function<RequestBuilder<Drawable>, Boolean> customHandling,
                                            @Nullable TransitionOptions<?, Drawable> transitionOptionsOptional) {
        loadDrawableWithTransition(context, imageUrl, imageView, placeholderResId, transformation, requestOptions,
                requestListener, customHandling, transitionOptionsOptional);
    }

    public static void displayImage(Context context, String imageUrl, ImageView imageView) {
        displayImagePlaceholder(context, imageUrl, imageView, 0);
    }

    /**
     * Equivalent to displayImageCrop with darkMode off: no transformation and no extra options.
     */
    public static void displayImagePlaceholder(Context context, String imageUrl, ImageView imageView, int placeResId) {
        displayImageCrop(context, imageUrl, imageView, placeResId, false);
    }

    /**
     * scaleType is set only when a resource is ready, so the placeholder keeps the view's current
     * scale type. Returning false lets Glide still put the drawable into the view.
     */
    public static void displayImageScaled(Context context, String imageUrl, final ImageView imageView, int placeholderResId, final ImageView.ScaleType scaleType) {
        displayImageWithListener(context, imageUrl, imageView, placeholderResId, null,
                null, new RequestListener<Drawable>() {

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        imageView.setScaleType(scaleType);
                        return false;
                    }
                }
        );
    }

    /**
     * FIT_XY is set only after success. The transformation, such as the rounded corners from
     * displayImageSized, is applied before display.
     */
    public static void loadFitXY(Context context, String imageUrl, final ImageView imageView, int placeholderResId, @Nullable Transformation<Bitmap> transformation) {
        displayImageWithListener(context, imageUrl, imageView, placeholderResId, transformation, null,
                new RequestListener<Drawable>() {

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        return false;
                    }
                }
        );
    }

    public static void displayImageWithOptions(Context context, String imageUrl, final ImageView imageView, int placeholderResId, @Nullable Transformation<Bitmap> transformation, @Nullable RequestOptions requestOptions) {
        displayImageWithListener(context, imageUrl, imageView, placeholderResId, transformation, requestOptions, null);
    }

    /**
     * No custom handler or transition, so the image reaches imageView through into(ImageView).
     */
    public static void displayImageWithListener(Context context, String imageUrl, final ImageView imageView,
                                                int placeholderResId,
                                                @Nullable Transformation<Bitmap> transformation,
                                                @Nullable RequestOptions requestOptions,
                                                @Nullable RequestListener<Drawable> requestListener) {
        loadImageWithOptions(context, imageUrl, imageView, placeholderResId, transformation, requestOptions, requestListener, null, null);
    }


    /**
     * darkMode turns the image gray through GrayscaleTransformation; otherwise no transformation
     * is applied.
     */
    public static void displayImageCrop(Context context, String imageUrl, ImageView imageView, int placeholderResId, boolean darkMode) {
        Transformation<Bitmap> transformation = null;
        if (darkMode) {
            transformation = new GrayscaleTransformation();
        }
        displayImageWithOptions(context, imageUrl, imageView, placeholderResId, transformation, null);
    }

    /**
     * sizeInDp is converted by ConvertUtil and used as the RoundedCorners radius in pixels. The
     * result is stretched to FIT_XY.
     */
    public static void displayImageSized(Context context, String imageUrl, ImageView imageView, int placeholderResId, int sizeInDp) {
        // Stops before the conversion, which needs the context.
        if (StringUtils.isEmpty(context)) {
            return;
        }
        int sizeInPx = ConvertUtil.getInstance().dpToPxWithContext(context, sizeInDp);
        loadFitXY(context, imageUrl, imageView, placeholderResId, new RoundedCorners(sizeInPx));
    }

    /**
     * Targets a View's background instead of an ImageView. imageUrlOrBitmap goes to Glide
     * unchanged, and an empty model shows the placeholder as background.
     */
    public static void displayImageWithCallback(Context context, Object imageUrlOrBitmap, final View container,
                                                int placeholderResId,
                                                @Nullable Transformation<Bitmap> transformation) {

        loadDrawable(context, imageUrlOrBitmap, container, placeholderResId, transformation, null, null,
                new Function<RequestBuilder<Drawable>, Boolean>() {

                    @Override
                    public Boolean apply(RequestBuilder<Drawable> input) {
                        // build container background when download complete
                        return loadDrawableIntoBackground(container, input);
                    }

                });
    }

    public static void displayObjectImage(Context context, Object imageObject, ImageView imageView) {
        displayObjectImageWithOptions(context, imageObject, imageView, null, 0);
    }

    public static void displayObjectImageWithOptions(Context context, Object imageObject,
                                                     final ImageView imageView, @Nullable Transformation<Bitmap> transformation,
                                                     int placeholderResId) {

        // Both caches and the animation are off, so each call decodes the model again and swaps it
        // in without a transition.
        final RequestOptions requestOptions = new RequestOptions()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                ;

        loadDrawable(context, imageObject, imageView, placeholderResId, transformation, requestOptions, null, null);
    }

    /**
     * No listener or transformation; keeps the RESOURCE disk caching of
     * displayObjectImageWithListener.
     */
    public static void displayObjectImagePlaceholder(Context context, Object imageObject, ImageView imageView, int placeholderResId) {
        displayObjectImageWithListener(context, imageObject, imageView, placeholderResId, null, null);
    }

    public static void displayObjectImageWithListener(Context context, Object imageObject, final ImageView imageView,
                                                      int placeholderResId,
                                                      @Nullable RequestListener<Drawable> requestListener,
                                                      @Nullable Transformation<Bitmap> transformation) {
        // Only the decoded, transformed resource is cached on disk, not the source data.
        final RequestOptions requestOptions = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE);
        loadDrawable(context, imageObject, imageView, placeholderResId, transformation, requestOptions, requestListener, null);
    }

}
