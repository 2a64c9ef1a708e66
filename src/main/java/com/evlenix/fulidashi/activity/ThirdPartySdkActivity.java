/*
 * Supplies a fixed page address through the `fillUrl` override of `BaseWebLoadingActivity`.
 */
package com.evlenix.fulidashi.activity;

public class ThirdPartySdkActivity extends BaseWebLoadingActivity {
    @Override
    protected String fillUrl() {
        return "http://wap.company.example/CarouselPage/Appsdk.html";
    }
}
