package com.yy.medical.widget.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.yy.appmodel.YYAppModel;
import com.yy.medical.R;
import com.yy.medical.app.MainActivity;
import com.yy.medical.app.SplashActivity;
import com.yy.medical.host.sdk.HostState;
import com.yy.medical.profile.ProfileActivity;
import com.yy.medical.util.NavigationUtil;
import com.yy.medical.widget.dialog.Dialogs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Pictures picked, taken, cropped, uploaded and viewed; the test plays the device's gallery and camera. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTest {

    private static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Work runs on worker threads and the servers' threads: waits for it to reach the screens. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static final int TEAL = Color.rgb(0, 128, 128);

    /** JPEG keeps a colour only nearly. */
    private static boolean near(int expected, int actual) {
        return Math.abs(Color.red(expected) - Color.red(actual)) < 8 && Math.abs(Color.green(expected) - Color.green(actual)) < 8
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 8;
    }

    private static File picture(String name, int width, int height, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static MainActivity startLoggedIn() throws InterruptedException {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("show_guide_1", false).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        pass(1500);
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        YYAppModel.INSTANCE.loginModel().login("zhangsan", "zs2014");
        waitFor(() -> YYAppModel.INSTANCE.imModel().getMyInfo() != null);
        return main;
    }

    @Test
    public void aNewPortraitIsPickedCroppedUploadedAndShown() throws Exception {
        File picked = picture("beach.png", 1600, 1200, TEAL);
        MainActivity main = startLoggedIn();
        NavigationUtil.toProfileActivity(main);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        profile.findViewById(R.id.rl_header_container).performClick();
        pass(100);
        Dialogs.ChoosePortraitDialogFragment dialog = null;
        for (Fragment fragment : profile.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof Dialogs.ChoosePortraitDialogFragment) {
                dialog = (Dialogs.ChoosePortraitDialogFragment) fragment;
            }
        }
        assertNotNull(dialog);
        GridView items = (GridView) ((ViewGroup) dialog.getChildFragmentManager().findFragmentById(R.id.fl_extra).getView()).getChildAt(0);
        assertEquals(2, items.getCount());
        items.performItemClick(items.getChildAt(1), 1, 1);
        pass(100);
        assertFalse(dialog.isAdded());
        SelectPhotoActivity select = Robolectric.buildActivity(SelectPhotoActivity.class,
                shadowOf(profile).getNextStartedActivityForResult().intent).setup().get();
        Intent pick = shadowOf(select).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(select).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        waitFor(() -> select.findViewById(R.id.civ_preview).getVisibility() == View.VISIBLE);

        select.findViewById(R.id.btn_ok).performClick();
        waitFor(select::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        byte[] uploaded = HostState.get().files.values().iterator().next();
        Bitmap stored = BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length);
        assertEquals(stored.getWidth(), stored.getHeight());
        ImageView portrait = (ImageView) profile.findViewById(R.id.iv_portrait);
        waitFor(() -> portrait.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) portrait.getDrawable()).getBitmap().getWidth() == stored.getWidth());
        Bitmap shown = ((BitmapDrawable) portrait.getDrawable()).getBitmap();
        assertTrue(near(TEAL, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2)));
    }
}
