package com.lorvitia.wallet.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

import java.io.File;

/**
 * Image loading through Glide 4 for the app's screens.
 */
public class GliderHelper {

    /**
     * Glide's disk cache strategies by number, in the order DiskCacheStrategy declares them:
     * 0 ALL, 1 NONE, 2 DATA, 3 RESOURCE, 4 AUTOMATIC.
     */
    private static final DiskCacheStrategy[] CACHE_STRATEGIES = {DiskCacheStrategy.ALL,
            DiskCacheStrategy.NONE, DiskCacheStrategy.DATA, DiskCacheStrategy.RESOURCE,
            DiskCacheStrategy.AUTOMATIC};

    public static void loadImage(File file, ImageView imageView) {
        Glide.with(imageView).load(file).into(imageView);
    }

    public static void loadImage(String url, ImageView imageView) {
        Glide.with(imageView).load(url).into(imageView);
    }

    /**
     * res, when given, holds the placeholder first and the error image last (one id serves both).
     */
    public static void loadImage(File file, ImageView imageView, int[] res) {
        withRes(Glide.with(imageView).load(file), res).into(imageView);
    }

    public static void loadImage(String url, ImageView imageView, int[] res) {
        withRes(Glide.with(imageView).load(url), res).into(imageView);
    }

    /**
     * Loads url as a bitmap into target. cacheStrategy picks the disk cache strategy by its number
     * (see CACHE_STRATEGIES); 3 caches the decoded result.
     */
    public static void loadImageBitmap(Context context, int cacheStrategy, String url,
                                       SimpleTarget<Bitmap> target) {
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(new RequestOptions().diskCacheStrategy(CACHE_STRATEGIES[cacheStrategy]))
                .into(target);
    }

    /**
     * Shows url cropped to a circle. defaultRes is shown while loading and when url is empty or
     * fails. listener may be null.
     */
    public static void displayRound(String url, ImageView imageView,
                                    RequestListener<Drawable> listener, int defaultRes) {
        Glide.with(imageView)
                .load(url)
                .apply(new RequestOptions().circleCrop().placeholder(defaultRes).error(defaultRes))
                .listener(listener)
                .into(imageView);
    }

    /**
     * Shows a one-off image file, bypassing both caches, and deletes the file once it is shown.
     */
    public static void loadCacheImageDelete(File file, ImageView imageView) {
        Glide.with(imageView)
                .load(file)
                .apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
                                                boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        file.delete();
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * A copy of bitmap with its corners rounded by radius pixels.
     */
    public static Bitmap roundCrop(Bitmap bitmap, int radius) {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        return result;
    }

    private static <T> RequestBuilder<T> withRes(RequestBuilder<T> builder, int[] res) {
        if (res == null || res.length == 0) {
            return builder;
        }
        return builder.apply(new RequestOptions().placeholder(res[0]).error(res[res.length - 1]));
    }
}
