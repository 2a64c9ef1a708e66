package com.youth.banner;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/** Stand-in for Banner 1.4.10's Transformer (not served by any registry): the default page turn. */
public class Transformer {
    public static Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;

    public static class DefaultTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
        }
    }
}
