/*
 * A shared singleton that loads an image from a URL into an ImageView through the app's generated
 * Glide API, with or without placeholder and error images.
 */
package com.evlenix.fulidashi.utils;

import android.content.Context;
import android.widget.ImageView;

import com.evlenix.fulidashi.basic.GlideApp;

public class ImageLoadUtils {

    /**
     * Created eagerly during class initialisation, so getInstance needs no locking.
     */
    private static ImageLoadUtils instance = new ImageLoadUtils();

    public static ImageLoadUtils getInstance() {
        return instance;
    }

    /***** 可使用已封装的load*方法 *****/
    public void loadImage(Context context, String url, int errorId, int defaultId, ImageView targetView) {
        GlideApp.with(context).load(url).error(errorId).placeholder(defaultId).into(targetView);
    }

    /***** 可使用以下方法，更简洁些 *****/
    public void loadImageNoErr(Context context, String url, ImageView targetView) {
        GlideApp.with(context).load(url).into(targetView);
    }
}
