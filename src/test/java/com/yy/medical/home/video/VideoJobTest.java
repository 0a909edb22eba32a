package com.yy.medical.home.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabWidget;
import android.widget.TextView;

import com.yy.medical.R;
import com.yy.medical.app.MainActivity;
import com.yy.medical.app.SplashActivity;
import com.yy.medical.widget.FullScreenVideoActivity;
import com.yy.medical.widget.YYVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class VideoJobTest {

    static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the main looper run while the stand-in servers answer on their threads. */
    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            pass(10);
        }
        assertTrue(done.call());
    }

    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void job() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("show_guide_1", false).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        pass(1500);
        final MainActivity main = follow(splash, MainActivity.class);
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(1).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return withText(main.findViewById(android.R.id.content), "小儿发热的家庭护理") != null;
            }
        });
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_department);
        assertEquals(2, pager.getAdapter().getCount());
        View row = withText(main.findViewById(android.R.id.content), "小儿发热的家庭护理");
        ((View) row.getParent()).performClick();
        final FullScreenVideoActivity player = follow(main, FullScreenVideoActivity.class);
        final YYVideoPlayer fragment = (YYVideoPlayer) player.getSupportFragmentManager().findFragmentById(R.id.video_player);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return fragment.getState() == YYVideoPlayer.PlayerState.STATE_PLAYING;
            }
        });
        pass(5000);
        System.out.println("pos " + ((TextView) fragment.getView().findViewById(R.id.tv_time_current2)).getText());
    }
}
