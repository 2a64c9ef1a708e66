/*
 * Fills each banner ImageView through the app's generated Glide API, scaling the image to cover
 * the view and cropping the overflow around the centre.
 */
package com.evlenix.fulidashi.utils;

import android.content.Context;
import android.widget.ImageView;

import com.evlenix.fulidashi.basic.GlideApp;
import com.youth.banner.loader.ImageLoader;

/** Loads the home banner's images. */
public class UILImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideApp.with(context).load(path).into(imageView);
    }
}
