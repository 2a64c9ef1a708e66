package com.evlenix.fulidashi;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import retrofit2.Retrofit;

/**
 * Host setting for Robolectric: Retrofit calls back on Android's main looper only when it finds itself on Dalvik, as
 * on a device. OkHttp picks its platform first (the JVM's), then Retrofit is shown "Dalvik" while it picks its own.
 */
public class RobolectricHost implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        // Fixes OkHttp's platform while the real VM name is still set, so OkHttp keeps the JVM
        // platform.
        okhttp3.internal.platform.Platform.get();
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            new Retrofit.Builder();
        } finally {
            // Restored in finally, so code after this sees the real VM name even if the builder
            // throws.
            System.setProperty("java.vm.name", vm);
        }
    }
}
