/*
 * Checks the first start and later starts by following, by hand, each intent an activity starts
 * and building the next activity from it. The "first_use1" flag in SPUtils decides the route. When
 * it is missing or true, LaunchActivity opens the guide with the privacy dialog. Once it is false,
 * LaunchActivity acts as the splash and opens MainActivity after a 1.5 s delay.
 */
package com.evlenix.fulidashi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evlenix.fulidashi.activity.AgreementActivity;
import com.evlenix.fulidashi.activity.LaunchActivity;
import com.evlenix.fulidashi.activity.LeadingActivity;
import com.evlenix.fulidashi.activity.PrivacyPolicyActivity;
import com.evlenix.fulidashi.activity.ThirdPartySdkActivity;
import com.evlenix.fulidashi.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;

/** The start: LaunchActivity, the guide pages with the privacy dialog, the splash and MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Also proves that the manifest's launcher entry points at LaunchActivity.
     */
    private static LaunchActivity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.evlenix.fulidashi");
        assertEquals(LaunchActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LaunchActivity.class, intent).setup().get();
    }

    /**
     * Asserts that LaunchActivity chose the guide, which happens only while the first-use flag is
     * unset or true, and that it finished itself.
     */
    private static LeadingActivity guide(LaunchActivity launch) {
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(LeadingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launch.isFinishing());
        return Robolectric.buildActivity(LeadingActivity.class, next).setup().get();
    }

    @Test
    public void firstStartShowsGuideAndPrivacyDialog_refusingLeavesAndShowsItAgain() {
        LeadingActivity leading = guide(launch());
        // The guide has exactly four pages.
        assertEquals(4, ((ViewPager) leading.findViewById(R.id.vp)).getAdapter().getCount());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // Refusing closes the guide but leaves the flag unset, since getBoolean's default true
        // also covers a missing key. The next launch therefore shows the guide and the dialog
        // again.
        dialog.findViewById(R.id.policy_btn_refuse).performClick();
        assertTrue(leading.isFinishing());
        assertTrue(SPUtils.getInstance(leading).getSP().getBoolean("first_use1", true));
        guide(launch());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void agreeingThenTheLastGuidePageLeadsThroughTheSplashToMain() {
        LeadingActivity leading = guide(launch());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Agreeing hides the dialog and stores first_use1 as false, so later launches skip the
        // guide.
        dialog.findViewById(R.id.policy_btn_agree).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(SPUtils.getInstance(leading).getSP().getBoolean("first_use1", true));

        ViewPager vp = leading.findViewById(R.id.vp);
        // Only the last page's tv leads on, and it returns to LaunchActivity rather than going
        // straight to MainActivity.
        vp.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        vp.findViewById(R.id.tv).performClick();
        assertTrue(leading.isFinishing());
        Intent next = shadowOf(leading).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), next.getComponent().getClassName());
        assertSplashThenMain(Robolectric.buildActivity(LaunchActivity.class, next).setup().get());

        // a second start goes straight to the splash
        assertSplashThenMain(launch());
    }

    private static void assertSplashThenMain(LaunchActivity splash) {
        String copyright = ((TextView) splash.findViewById(R.id.copyright)).getText().toString();
        assertTrue(copyright, copyright.contains("© " + Calendar.getInstance().get(Calendar.YEAR) + " "));
        // A started activity before the delay would mean the splash skipped its wait.
        assertTrue(shadowOf(splash).getNextStartedActivity() == null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        Robolectric.buildActivity(MainActivity.class, main).setup();
    }

    @Test
    public void theProtocolLinksOpenTheirPages() {
        LeadingActivity leading = guide(launch());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The three arrays line up by index: link i must open page i, which loads URL i.
        int[] links = {R.id.policy_tv_use, R.id.policy_tv_privacy, R.id.policy_tv_third};
        Class<?>[] pages = {AgreementActivity.class, PrivacyPolicyActivity.class, ThirdPartySdkActivity.class};
        String[] urls = {"http://wap.vendor.example/CarouselPage/Appyh.html",
                "http://wap.vendor.example/CarouselPage/Appxi.html",
                "http://wap.company.example/CarouselPage/Appsdk.html"};
        for (int i = 0; i < links.length; i++) {
            dialog.findViewById(links[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // intent its own click started.
            Intent next = shadowOf(leading).getNextStartedActivity();
            assertEquals(pages[i].getName(), next.getComponent().getClassName());
            android.app.Activity page = Robolectric.buildActivity(pages[i].asSubclass(android.app.Activity.class), next)
                    .setup().get();
            assertEquals(urls[i], shadowOf((android.webkit.WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
            // Each page's back button must finish it, so the dialog's next link is still on screen
            // to click.
            page.findViewById(R.id.back).performClick();
            assertTrue(page.isFinishing());
        }
    }
}
