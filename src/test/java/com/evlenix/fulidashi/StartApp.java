/*
 * Drives the first start of the app on an emulated 360x640dp xhdpi screen with native rendering,
 * so drawn screens look real. Each step reads the intent the current activity started, builds that
 * activity through its full lifecycle and idles the main looper. show then prints the visible
 * texts and draws the decor view into a PNG.
 */
package com.evlenix.fulidashi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evlenix.fulidashi.activity.LaunchActivity;
import com.evlenix.fulidashi.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (see README): starts the server stand-in (stubs/server), launches the app as the launcher does, follows the first start to MainActivity,
 * prints each screen's visible texts and writes target/screens/*.png. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // The server is started before any activity is created, so requests made during setup
        // reach it.
        StubServer.start();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity launch = Robolectric.buildActivity(LaunchActivity.class, intent).setup().get();
        Activity leading = next(launch);
        show("guide", leading.getWindow().getDecorView());
        // The privacy dialog is the one the guide screen showed last.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        show("privacy", dialog);
        dialog.findViewById(R.id.policy_btn_agree).performClick();
        ViewPager vp = leading.findViewById(R.id.vp);
        // Index 3 is the last guide page; jumping there without smooth scrolling and then idling
        // lays the page out, so its tv can be found.
        vp.setCurrentItem(3, false);
        idle();
        show("guide4", leading.getWindow().getDecorView());
        vp.findViewById(R.id.tv).performClick();
        Activity splash = next(leading);
        show("splash", splash.getWindow().getDecorView());
        // Advancing the clock 1.5 s lets the splash's delayed start of MainActivity run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Activity main = next(splash);
        show("main", main.getWindow().getDecorView());
    }

    private static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type;
        try {
            // A class name missing from the test classpath is turned into a test failure.
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void show(String name, View root) throws Exception {
        System.out.println("== " + name);
        printTexts(root);
        // Bitmap.createBitmap rejects a zero width or height, which a view that was never laid out
        // would have.
        Bitmap shot = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File png = new File("target/screens/" + name + ".png");
        // The folder is created relative to the working directory; PNG is lossless, so the quality
        // value has no effect.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Walks depth-first, skipping invisible or gone views together with all their children;
     * buttons count as well, since they extend TextView.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
