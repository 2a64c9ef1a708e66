package com.youth.banner.listener;

/** Stand-in for Banner 1.4.10's OnBannerListener (not served by any registry). */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
