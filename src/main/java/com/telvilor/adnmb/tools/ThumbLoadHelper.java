/*
 * Shows list thumbnails according to the thumbnail-loading preference and records each image's
 * pixel size without decoding its pixels. loadThumb picks one of four modes, the long-click
 * listener loads a thumb on demand in the "cache" and "manually" modes, and the click listener
 * opens the full image viewer. Each network load, except the non-Wi-Fi path of "cache" mode, goes
 * on to getImageDimensionIfNeeded. That method uses the shared sizeRequester, which caches the raw
 * bytes on disk and reads only the header through BitmapSizeDecoder. The sizes are then stored in
 * ImageInfo, keyed by URL path.
 */
package com.telvilor.adnmb.tools;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.model.StreamEncoder;
import com.bumptech.glide.load.model.stream.StreamUriLoader;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.telvilor.adnmb.R;
import com.telvilor.adnmb.activity.NewImageViewerActivity;
import com.telvilor.adnmb.application.App;
import com.telvilor.adnmb.application.Constants;
import com.telvilor.adnmb.application.Preferences;
import com.telvilor.adnmb.newmodel.ImageInfo;
import com.telvilor.adnmb.utils.OnSingleClickListener;
import com.telvilor.adnmb.widget.CustomImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ThumbLoadHelper {
    private static final String TAG = ThumbLoadHelper.class.getSimpleName();

    /**
     * A preference value other than the four handled cases matches no branch and leaves the view's
     * visibility and content as they were.
     */
    public static void loadThumb(ImageView image, String url) {
        switch (Preferences.getLoadThumb()) {
            case "all": {
                image.setVisibility(View.VISIBLE);
                Glide.with(image.getContext())
                        .load(url)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .crossFade()
                        .placeholder(
                                ContextCompat.getDrawable(image.getContext(), R.color.main_list_item_img_placeholder)
                        )
                        .into(image);
                getImageDimensionIfNeeded(url);
                break;
            }
            case "cache": {
                image.setVisibility(View.VISIBLE);
                if (App.getInstance().isWifi) {
                    // always cache thumb-image when wifi be connected
                    Glide.with(image.getContext())
                            .load(url)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .crossFade()
                            .placeholder(
                                    ContextCompat.getDrawable(image.getContext(), R.color.main_list_item_img_placeholder)
                            )
                            .into(image);
                    getImageDimensionIfNeeded(url);
                } else {
                    // On a non-Wi-Fi connection the request goes through the loader from
                    // GlideTools instead of the default one, and no dimension lookup follows.
                    Glide.with(image.getContext())
                            .using(GlideTools.getCacheLoader())
                            .load(url)
                            .crossFade()
                            .placeholder(
                                    ContextCompat.getDrawable(image.getContext(), R.color.main_list_item_img_placeholder)
                            )
                            .into(image);
                }
                break;
            }
            case "manually": {
                // The view is made visible even though it only gets the placeholder, so the
                // long-click listener below has an area to press.
                image.setVisibility(View.VISIBLE);
                // only shows the placeholder; a long click on the view loads the real thumb
                Glide.with(image.getContext())
                        .load("http://localhost")
                        .crossFade()
                        .placeholder(
                                ContextCompat.getDrawable(image.getContext(), R.color.main_list_item_img_placeholder)
                        )
                        .into(image);
                break;
            }
            case "off": {
                image.setVisibility(View.GONE);
                break;
            }
        }
    }

    /**
     * Expects the view to carry the full image path and a save filename as tags; a leading slash
     * is dropped, so "/img/a.jpg" becomes "img/a.jpg" before the viewer is opened.
     */
    public static OnSingleClickListener onImgClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            String path = (String) v.getTag(R.id.tag_image_path);
            String filename = (String) v.getTag(R.id.tag_image_filename_for_save);
            if (path.startsWith("/")) {
                path = path.substring(1, path.length());
            }

            NewImageViewerActivity.startForNetImage(v.getContext(), path, filename);
        }
    };

    public static View.OnLongClickListener onImgLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // long click loads the thumb when cache or manual mode is enabled

            if (TextUtils.equals(Preferences.getLoadThumb(), "cache")
                    || TextUtils.equals(Preferences.getLoadThumb(), "manually")) {
                // Without a thumb path tag there is nothing to load, but the long press is still
                // consumed.
                String path = (String) v.getTag(R.id.tag_thumb_path);

                if (TextUtils.isEmpty(path)) {
                    return true;
                }

                String serverUrl = Constants.IMG_SERVER_URL;
                // Trims one trailing slash so that joining with the tagged path, which is expected
                // to start with "/", gives a single separator: a server URL ending in "/" plus
                // "/t/a.jpg" yields one "/" between them.
                if (serverUrl.endsWith("/")) {
                    serverUrl = serverUrl.substring(0, serverUrl.length() - 1);
                }
                String url = serverUrl + path;

                // The cast requires that this listener is only attached to CustomImageView
                // instances.
                Glide.with(v.getContext())
                        .load(url)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate()
                        .placeholder(
                                ContextCompat.getDrawable(v.getContext(), R.color.main_list_item_img_placeholder)
                        )
                        .into((CustomImageView) v);
                getImageDimensionIfNeeded(url);
            }

            // Returning true consumes the long press in every mode, so the view's normal click
            // does not also fire.
            return true;
        }
    };

    /**
     * Built once when the class loads, so App.getInstance() must already return the application by
     * then. SOURCE disk caching makes Glide store the downloaded bytes with StreamEncoder and then
     * decode that cached file with BitmapSizeDecoder, so only the image bounds are ever read.
     */
    private static GenericRequestBuilder<Uri, InputStream, BitmapFactory.Options, BitmapFactory.Options> sizeRequester = Glide
            .with(App.getInstance())
            .using(new StreamUriLoader(App.getInstance()), InputStream.class)
            .from(Uri.class)
            .as(BitmapFactory.Options.class)
            .sourceEncoder(new StreamEncoder())
            .cacheDecoder(new BitmapSizeDecoder())
            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
            .listener(new LoggingListener<>());

    /**
     * Skips the request when ImageInfo already has a size for this URL's path. The size arrives
     * asynchronously in the target callback. A malformed URL or any other exception thrown while
     * starting the request is printed and otherwise ignored.
     */
    public static void getImageDimensionIfNeeded(String url) {
        try {
            String path = new URL(url).getPath();
            if (ImageInfo.queryDimension(path) != null) {
                return;
            }
            sizeRequester
                    .load(Uri.parse(url))
                    .into(new SimpleTarget<BitmapFactory.Options>() {
                        @Override
                        public void onResourceReady(BitmapFactory.Options resource, GlideAnimation<? super BitmapFactory.Options> glideAnimation) {
                            int width = resource.outWidth;
                            int height = resource.outHeight;
                            ImageInfo.add(path, width, height);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets inJustDecodeBounds so decodeFile reads only the header: it fills outWidth and outHeight
     * without allocating a bitmap, and the options object itself becomes the resource. The
     * requested width and height are ignored.
     */
    static class BitmapSizeDecoder implements ResourceDecoder<File, BitmapFactory.Options> {
        @Override
        public Resource<BitmapFactory.Options> decode(File source, int width, int height) throws IOException {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(source.getAbsolutePath(), options);
            return new SimpleResource<>(options);
        }

        @Override
        public String getId() {
            // Glide 3 uses this id in its cache keys, so it must stay stable for cached results to
            // be found again.
            return getClass().getName();
        }
    }

    /**
     * Returning false from both callbacks lets Glide carry on with its default handling of
     * failures and results.
     */
    public static class LoggingListener<T, R> implements RequestListener<T, R> {
        @Override
        public boolean onException(Exception e, T model, Target<R> target, boolean isFirstResource) {
            return false;
        }

        @Override
        public boolean onResourceReady(R resource, T model, Target<R> target, boolean isFromMemoryCache, boolean isFirstResource) {
            return false;
        }
    }
}
