package com.yy.medical.host.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Not a test and not a stand-in: the launcher, which plays the device. It starts the manifest's
 * LAUNCHER activity under Robolectric with the stand-ins, lets time pass, and follows each
 * activity that the screen in front starts. For each screen it prints the texts on screen and writes
 * a picture to target/screens/. Where a screen waits for the user it does what a user does: it
 * pages a pager to its end and taps the last page, and it visits each tab of a tab host.
 * Run by README's "Start the app" command; its name keeps it out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTheApp {
    private static final int MAX_SCREENS = 10;
    private final File screens = new File("target/screens");
    private int shot;

    @Test
    public void start() throws IOException {
        screens.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int i = 0; intent != null && i < MAX_SCREENS; i++) {
            Activity activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
            settle();
            show(activity, "");
            intent = shadowOf(app).getNextStartedActivity();
            if (intent == null) {
                intent = actAsUser(activity, app);
            }
        }
    }

    /** Pages a pager to its end and taps the last page; visits each tab. Returns what that starts. */
    private Intent actAsUser(Activity activity, Application app) throws IOException {
        View content = activity.findViewById(android.R.id.content);
        ViewPager pager = find(content, ViewPager.class);
        if (pager != null && pager.getAdapter() != null && find(content, TabHost.class) == null) {
            for (int page = 1; page < pager.getAdapter().getCount(); page++) {
                pager.setCurrentItem(page, false);
                settle();
                show(activity, "page " + (page + 1));
            }
            View last = pager.getChildAt(pager.getChildCount() - 1);
            for (int i = 0; i < pager.getChildCount(); i++) {
                View child = pager.getChildAt(i);
                if (child.getLeft() == pager.getScrollX()) {
                    last = child;
                }
            }
            last.performClick();
            settle();
            return shadowOf(app).getNextStartedActivity();
        }
        TabHost tabs = find(content, TabHost.class);
        if (tabs != null) {
            for (int tab = 1; tab < tabs.getTabWidget().getTabCount(); tab++) {
                tabs.getTabWidget().getChildTabViewAt(tab).performClick();
                settle();
                show(activity, "tab " + (tab + 1));
            }
        }
        return null;
    }

    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("not in the build: " + intent.getComponent(), e);
        }
    }

    /** Lets two seconds pass on the main looper, as a user waits on a screen. */
    private static void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private void show(Activity activity, String part) throws IOException {
        View content = activity.findViewById(android.R.id.content);
        String name = String.format("%02d-%s%s", ++shot, activity.getClass().getSimpleName(),
                part.isEmpty() ? "" : "-" + part.replace(' ', '-'));
        System.out.println("== " + activity.getClass().getName() + (part.isEmpty() ? "" : " (" + part + ")"));
        List<String> texts = new ArrayList<String>();
        collectTexts(content, texts);
        for (String text : texts) {
            System.out.println("   " + text);
        }
        Bitmap bitmap = Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888);
        content.draw(new Canvas(bitmap));
        File file = new File(screens, name + ".png");
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        System.out.println("   -> " + file.getPath());
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
