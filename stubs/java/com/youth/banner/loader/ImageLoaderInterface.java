package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

/** Stand-in for Banner 1.4.10's ImageLoaderInterface (not served by any registry). */
public interface ImageLoaderInterface<T extends View> extends Serializable {
    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context, Object path);
}
