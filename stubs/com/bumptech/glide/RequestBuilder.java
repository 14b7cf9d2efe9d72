/*
 * Stand-in for Glide's RequestBuilder: decodes the file, shrinks it to the requested size, applies
 * the transformation and hands the result to the view or target. A file that does not decode shows
 * the error image, or reaches the target's onLoadFailed.
 */
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;

public class RequestBuilder<T> {
    private final Context context;
    private final boolean asBitmap;
    private String path;
    private int width = -1;
    private int height = -1;
    private RequestOptions options = new RequestOptions();

    RequestBuilder(Context context, boolean asBitmap) {
        this.context = context;
        this.asBitmap = asBitmap;
    }

    public RequestBuilder<T> load(String path) {
        this.path = path;
        return this;
    }

    public RequestBuilder<T> apply(RequestOptions options) {
        this.options = options;
        return this;
    }

    public RequestBuilder<T> override(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public void into(ImageView view) {
        // Decodes here on the calling thread, where Glide loads in the background and delivers the
        // result later.
        Bitmap bitmap = decode();
        if (bitmap == null) {
            if (options.errorRes != 0) {
                view.setImageResource(options.errorRes);
            } else if (options.placeholderRes != 0) {
                view.setImageResource(options.placeholderRes);
            } else {
                view.setImageDrawable(null);
            }
            return;
        }
        // Only sets the scale type, where Glide's centerCrop crops the bitmap itself.
        if (options.centerCrop) {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        view.setImageBitmap(bitmap);
    }

    @SuppressWarnings("unchecked")
    public void into(CustomTarget<T> target) {
        Bitmap bitmap = decode();
        if (bitmap == null) {
            // Passes null even when an error image is set, where Glide passes that drawable.
            target.onLoadFailed(null);
            return;
        }
        Object resource = asBitmap ? bitmap : new BitmapDrawable(context.getResources(), bitmap);
        target.onResourceReady((T) resource, null);
    }

    private Bitmap decode() {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        if (width > 0 && height > 0 && bounds.outWidth > 0 && bounds.outHeight > 0) {
            int sample = 1;
            while (bounds.outWidth / (sample * 2) >= width && bounds.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
            opts.inSampleSize = sample;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap == null) {
            return null;
        }
        if (width > 0 && height > 0) {
            // Stretches to exactly this size, where Glide's default downsampling keeps the aspect
            // ratio.
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        if (options.transformation != null) {
            bitmap = options.transformation.transform(bitmap);
        }
        return bitmap;
    }
}
