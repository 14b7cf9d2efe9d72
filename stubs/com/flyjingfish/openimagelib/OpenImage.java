/*
 * Stand-in for OpenImage (io.github.flyjingfish:openimagelib, an AAR), under the names the app
 * calls: with(context).丨丨丨1丨() starts a viewer without a source list, setImageUrl sets the
 * picture and L丨lLLL() shows it full screen in a dialog; a tap on the picture closes it.
 */
package com.flyjingfish.openimagelib;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.flyjingfish.openimagelib.enums.MediaType;

public class OpenImage {
    private final Context context;
    private String url;

    private OpenImage(Context context) {
        this.context = context;
    }

    public static OpenImage with(Context context) {
        return new OpenImage(context);
    }

    public OpenImage 丨丨丨1丨() {
        return this;
    }

    public OpenImage setImageUrl(String url, MediaType type) {
        this.url = url;
        return this;
    }

    public void L丨lLLL() {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView image = new ImageView(context);
        image.setBackgroundColor(Color.BLACK);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setImageBitmap(BitmapFactory.decodeFile(url));
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(image);
        dialog.show();
    }
}
