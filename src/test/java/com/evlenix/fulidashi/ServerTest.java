package com.evlenix.fulidashi;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evlenix.fulidashi.stub.StubServer;
import com.evlenix.fulidashi.utils.SPUtils;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Base of the tests that talk to the server stand-in (stubs/server): starts it once per JVM, waits for answers,
 * and makes logged-in users from the server's own state.
 */
public abstract class ServerTest {
    private static long phones = 13900000000L;
    protected StubServer server;

    /** Starts the server; the test starts as in a new process: a fresh EventBus, ButterKnife clicks enabled. */
    @Before
    public void startServer() throws ReflectiveOperationException {
        server = StubServer.start();
        server.setOffline(false);
        set("org.greenrobot.eventbus.EventBus", "defaultInstance", null);
        set("butterknife.internal.DebouncingOnClickListener", "enabled", true);
    }

    private static void set(String type, String name, Object value) throws ReflectiveOperationException {
        Field field = Class.forName(type).getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Lays the list out (the paused looper draws no frames) and gives the row at {@code position}. */
    public static View laidOutRow(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Idles the main looper until {@code done} holds; fails after 30 s. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("no answer within 30 s");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Plays the page's voice for 2 s, pauses it with a tap, and checks that the next tap goes on from there. */
    public static void voiceGoesOnWhereItPaused(Activity page, String voice) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        View speech = page.findViewById(R.id.speech_view);
        speech.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        speech.performClick();
        MediaPlayer player = ReflectionHelpers.getField(page, "mediaPlayer");
        int pausedAt = player.getCurrentPosition();
        speech.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isPlaying() && pausedAt >= 2000 && player.getCurrentPosition() >= pausedAt);
    }

    /** A phone number no user has yet. */
    public static synchronized String newPhone() {
        return String.valueOf(++phones);
    }

    /** Registers a new user in the server and stores its login in the app as LoginActivity does. */
    public StubServer.User loginNewUser() {
        StubServer.User user = server.addUser(newPhone(), "secret1");
        SPUtils sp = SPUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.put("userid", user.id);
        sp.put("name", user.userName);
        sp.put("psw", user.password);
        sp.put("login_money", user.money);
        sp.put("authority", user.role);
        return user;
    }
}
