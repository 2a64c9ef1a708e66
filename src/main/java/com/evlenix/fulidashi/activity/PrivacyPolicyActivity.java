/*
 * Shows the privacy policy by giving a fixed page address to the shared web-loading screen.
 */
package com.evlenix.fulidashi.activity;

public class PrivacyPolicyActivity extends BaseWebLoadingActivity {
    @Override
    protected String fillUrl() {
        return "http://wap.vendor.example/CarouselPage/Appxi.html";
    }
}
