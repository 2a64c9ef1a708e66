package com.superluo.textbannerlibrary;

/** Stand-in for TextBannerView 1.0.5's ITextBannerItemClickListener (not served by any registry). */
public interface ITextBannerItemClickListener {
    void onItemClick(String data, int position);
}
