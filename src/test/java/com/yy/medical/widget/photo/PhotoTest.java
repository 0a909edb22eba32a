/*
 * Drives the app's picture flows end to end under Robolectric: each test logs in through the
 * splash and main screens, walks the UI to a picker, viewer or camera screen, answers the intents
 * it starts with JPEG files the test draws itself, and checks what reaches the screens and the
 * host's file store. The helpers share the main looper: pass moves its clock forward to run
 * delayed tasks, while waitFor also sleeps so work on other threads can post back. Each screen is
 * built from the intent recorded by the screen before it, so every step depends on the intent
 * captured just before it.
 */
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
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TabWidget;

import com.yy.a.widget.zoom.ImageViewTouch;
import com.yy.appmodel.YYAppModel;
import com.yy.medical.R;
import com.yy.medical.app.MainActivity;
import com.yy.medical.app.SplashActivity;
import com.yy.medical.consult.ConsultingActivity;
import com.yy.medical.host.device.HostGallery;
import com.yy.medical.host.sdk.HostState;
import com.yy.medical.profile.ProfileActivity;
import com.yy.medical.util.NavigationUtil;
import com.yy.medical.widget.dialog.Dialogs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** Pictures picked, taken, cropped, uploaded and viewed; the test plays the device's gallery and camera. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTest {

    /**
     * Moves the paused main looper's clock forward by millis and runs every task due by then, so
     * delayed posts fire without real waiting.
     */
    private static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Work runs on worker threads and the servers' threads: waits for it to reach the screens. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds; each round sleeps first so other threads
        // can post, then drains the main looper. The final assert fails the test if the condition
        // never held.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * The one colour every drawn picture is filled with; checks on shown pixels compare against
     * it.
     */
    private static final int TEAL = Color.rgb(0, 128, 128);

    /** JPEG keeps a colour only nearly. */
    private static boolean near(int expected, int actual) {
        // Red, green and blue may each differ by at most 7, so an expected green of 128 accepts
        // 121 to 135; alpha is not compared.
        return Math.abs(Color.red(expected) - Color.red(actual)) < 8 && Math.abs(Color.green(expected) - Color.green(actual)) < 8
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 8;
    }

    /** A teal picture of that size, as a JPEG file. */
    private static File draw(File file, int width, int height) throws IOException {
        // The picture is an ARGB_8888 bitmap filled with TEAL and always written as JPEG at
        // quality 90, whatever extension the file name carries.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(TEAL);
        // Parent folders are made first so a new path, such as the camera's output location, can
        // be written.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** A picture in the device's pictures folder. */
    private static File picture(String name, int width, int height) throws IOException {
        // Files land in the public pictures directory; the tests hand them on as Uris, paths or
        // gallery entries.
        return draw(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name), width, height);
    }

    private static MainActivity startLoggedIn() throws InterruptedException {
        // Turns off the first-run guide preference and commits synchronously, so it is stored
        // before any screen starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("show_guide_1", false).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 1500 ms of looper time pass so the splash has started its next activity; that recorded
        // intent builds MainActivity.
        pass(1500);
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Logs in, then waits until the IM model holds the user's own info, which marks the login
        // as complete.
        YYAppModel.INSTANCE.loginModel().login("zhangsan", "zs2014");
        waitFor(() -> YYAppModel.INSTANCE.imModel().getMyInfo() != null);
        return main;
    }

    @Test
    public void aNewPortraitIsPickedCroppedUploadedAndShown() throws Exception {
        // A landscape 1600 by 1200 picture, so the square check on the upload shows it was cut to
        // a square.
        File picked = picture("beach.jpg", 1600, 1200);
        MainActivity main = startLoggedIn();
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(2).performClick();
        pass(100);
        main.findViewById(R.id.myprofile).findViewById(R.id.rl_header_container).performClick();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        // Clicking the profile screen's header shows the portrait chooser; it is found by type
        // among the fragment manager's fragments, the last match winning.
        profile.findViewById(R.id.rl_header_container).performClick();
        pass(100);
        Dialogs.ChoosePortraitDialogFragment dialog = null;
        for (Fragment fragment : profile.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof Dialogs.ChoosePortraitDialogFragment) {
                dialog = (Dialogs.ChoosePortraitDialogFragment) fragment;
            }
        }
        assertNotNull(dialog);
        // The options grid is the first child of the view of the dialog's child fragment at
        // fl_extra; it must hold two entries, and entry 1 is chosen.
        GridView items = (GridView) ((ViewGroup) dialog.getChildFragmentManager().findFragmentById(R.id.fl_extra).getView()).getChildAt(0);
        assertEquals(2, items.getCount());
        items.performItemClick(items.getChildAt(1), 1, 1);
        pass(100);
        // Choosing an option dismisses the dialog and starts SelectPhotoActivity for result from
        // the profile screen.
        assertFalse(dialog.isAdded());
        SelectPhotoActivity select = Robolectric.buildActivity(SelectPhotoActivity.class,
                shadowOf(profile).getNextStartedActivityForResult().intent).setup().get();
        // The select screen in turn starts ACTION_PICK; the test plays the gallery by returning
        // the drawn file's Uri.
        Intent pick = shadowOf(select).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(select).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Loading runs off the main thread; the preview becoming visible marks that the picked
        // picture is in.
        waitFor(() -> select.findViewById(R.id.civ_preview).getVisibility() == View.VISIBLE);

        select.findViewById(R.id.btn_ok).performClick();
        waitFor(select::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        // Takes the first value in the host's file store, which is the only upload in this test;
        // its decoded width must equal its height.
        byte[] uploaded = HostState.get().files.values().iterator().next();
        Bitmap stored = BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length);
        assertEquals(stored.getWidth(), stored.getHeight());
        ImageView portrait = (ImageView) profile.findViewById(R.id.iv_portrait);
        // The portrait updates asynchronously; waiting for the width to match the upload tells the
        // new bitmap apart from any earlier one, and its centre pixel must still be near teal
        // after JPEG encoding.
        waitFor(() -> portrait.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) portrait.getDrawable()).getBitmap().getWidth() == stored.getWidth());
        Bitmap shown = ((BitmapDrawable) portrait.getDrawable()).getBitmap();
        assertTrue(near(TEAL, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2)));
    }

    /**
     * Looks up the picker's thumbnail grid and lets 100 ms pass before callers read its children.
     */
    private static GridView grid(Activity activity) {
        GridView grid = (GridView) activity.findViewById(R.id.gv_select_photo);
        pass(100);
        return grid;
    }

    private static CheckBox check(GridView grid, int position) {
        // Clicks the check box in the cell at position and returns it, so the caller can see
        // whether the click was accepted.
        CheckBox box = (CheckBox) grid.getChildAt(position).findViewById(R.id.cb_photo);
        box.performClick();
        return box;
    }

    /** Taps the question's "加图" and the dialog's "相册": the picker is started, handed the cap. */
    private static Intent addPictures(ConsultingActivity ask, int cap) {
        // The add cell is taken as the grid's last child, after any pictures already attached; its
        // button must carry the add label.
        GridView pictures = (GridView) ask.findViewById(R.id.image_container);
        pass(100);
        Button add = (Button) pictures.getChildAt(pictures.getChildCount() - 1).findViewById(R.id.sendImageButton);
        assertEquals("加图", add.getText().toString());
        add.performClick();
        pass(100);
        Dialogs.ChoosePhotosDialogFragment dialog = null;
        for (Fragment fragment : ask.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof Dialogs.ChoosePhotosDialogFragment) {
                dialog = (Dialogs.ChoosePhotosDialogFragment) fragment;
            }
        }
        // The dialog's functionFragment view holds the options grid; item 0 starts the album
        // picker for result.
        GridView items = (GridView) ((ViewGroup) dialog.functionFragment.getView()).getChildAt(0);
        items.performItemClick(items.getChildAt(0), 0, 0);
        Intent started = shadowOf(ask).getNextStartedActivityForResult().intent;
        // The started intent must carry the remaining cap; a missing extra reads as 0 and fails.
        assertEquals(cap, started.getIntExtra("multi_selection_max_count", 0));
        return started;
    }

    @Test
    public void aQuestionTakesPicturesUpToItsLimitOneMoreIsRefusedAndATappedOneOpensTheViewer() throws Exception {
        // HostGallery is registered under the media store authority, so gallery queries see the
        // seven files added next: six p*.png and one smile.gif, all holding JPEG data.
        HostGallery gallery = Robolectric.setupContentProvider(HostGallery.class, MediaStore.AUTHORITY);
        for (int i = 0; i < 6; i++) {
            gallery.add(picture("p" + i + ".png", 64, 48));
        }
        gallery.add(picture("smile.gif", 40, 40));
        MainActivity main = startLoggedIn();
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(3).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        ActivityController<ConsultingActivity> asking = Robolectric.buildActivity(ConsultingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        ConsultingActivity ask = asking.get();

        // With nothing attached yet, the cap is 8.
        Intent first = addPictures(ask, 8);
        SelectMultiPhotoImplementActivity picker = Robolectric.buildActivity(SelectMultiPhotoImplementActivity.class,
                first).setup().get();
        GridView photos = grid(picker);
        // All seven gallery entries are listed, and the first three are checked.
        assertEquals(7, photos.getCount());
        for (int i = 0; i < 3; i++) {
            assertTrue(check(photos, i).isChecked());
        }
        // Every thumbnail opens a viewer chosen by its path's extension: .gif paths go to
        // GifPhotoViewerActivity, the rest to PhotoViewerActivity, and the path travels as the
        // images extra.
        for (int i = 0; i < photos.getCount(); i++) {
            String path = (String) photos.getItemAtPosition(i);
            photos.getChildAt(i).findViewById(R.id.iv_photo).performClick();
            Intent viewer = shadowOf(picker).getNextStartedActivity();
            assertEquals((path.endsWith(".gif") ? GifPhotoViewerActivity.class : PhotoViewerActivity.class).getName(),
                    viewer.getComponent().getClassName());
            assertEquals(path, viewer.getStringExtra("com.duowan.mobile.KEY_IMAGES"));
        }
        picker.findViewById(R.id.btn_send_photo).performClick();
        // The picker's own result is fed back to the question screen, which then goes through
        // pause and resume before the next add.
        shadowOf(ask).receiveResult(first, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        asking.pause().resume();

        // Three pictures are attached now, so the cap drops to 8 - 3 = 5.
        Intent second = addPictures(ask, 5);
        picker = Robolectric.buildActivity(SelectMultiPhotoImplementActivity.class, second).setup().get();
        photos = grid(picker);
        for (int i = 0; i < 5; i++) {
            assertTrue(check(photos, i).isChecked());
        }
        // The sixth check is refused at the cap, and the send button counts the five chosen.
        assertFalse(check(photos, 5).isChecked());
        Button send = (Button) picker.findViewById(R.id.btn_send_photo);
        assertEquals("发送(5)", send.getText().toString());
        send.performClick();
        shadowOf(ask).receiveResult(second, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(9, ((GridView) ask.findViewById(R.id.image_container)).getAdapter().getCount());
    }

    @Test
    public void aMessagesPictureFromTheFileStoreOpensInTheViewerZoomsAndATapClosesItAndAGifOpensTheGifViewer() throws Exception {
        File picked = picture("xray.jpg", 400, 200);
        MainActivity main = startLoggedIn();
        // The upload call returns the URL while the store fills asynchronously; the wait makes
        // sure the file is there before the viewer fetches it.
        String url = YYAppModel.INSTANCE.imModel().uploadImage(picked.getPath());
        waitFor(() -> HostState.get().files.size() == 1);

        NavigationUtil.toPhotoViewer(main, Arrays.asList(url));
        Intent opened = shadowOf(main).getNextStartedActivity();
        PhotoViewerActivity viewer = Robolectric.buildActivity(PhotoViewerActivity.class, opened).setup().get();
        ImageViewTouch image = (ImageViewTouch) viewer.findViewById(R.id.ivt_image);
        waitFor(() -> image.getDrawable() != null);
        // The bitmap taken from the ZoomBitmapDrawable must be the full picture, 400 px wide.
        Bitmap shown = ((com.yy.a.widget.zoom.b.ZoomBitmapDrawable) image.getDrawable()).a();
        assertEquals(400, shown.getWidth());
        float[] fitted = new float[9];
        image.getImageMatrix().getValues(fitted);
        // The first fit is to the view's width: intrinsic width times the matrix's x scale,
        // rounded, equals the view width, so a 400 px picture in a 1080 px view needs scale 2.7.
        assertEquals(image.getWidth(), Math.round(image.getDrawable().getIntrinsicWidth() * fitted[Matrix.MSCALE_X]));

        // Two taps 100 ms apart make a double tap, which zooms to 2x; after 500 ms the viewer is
        // still open, so a double tap does not close it.
        tap(image, 0);
        tap(image, 100);
        assertEquals(2f, image.getScale(), 0.01f);
        pass(500);
        assertFalse(viewer.isFinishing());
        // A second double tap brings the scale back to 1x.
        tap(image, 0);
        tap(image, 100);
        assertEquals(1f, image.getScale(), 0.01f);
        pass(500);
        // A lone tap, with 500 ms passing before and after it so it pairs with no other, finishes
        // the viewer.
        tap(image, 0);
        pass(500);
        assertTrue(viewer.isFinishing());

        // A GIF upload is shown by the GIF viewer through a WebView, whose loaded HTML must hold
        // an img tag for the URL.
        String gif = YYAppModel.INSTANCE.imModel().uploadImage(picture("smile.gif", 40, 40).getPath());
        GifPhotoViewerActivity gifViewer = Robolectric.buildActivity(GifPhotoViewerActivity.class,
                new Intent(main, GifPhotoViewerActivity.class).putExtra("com.duowan.mobile.KEY_IMAGES", gif)).setup().get();
        WebView page = (WebView) gifViewer.findViewById(R.id.wv_image);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<img src='" + gif + "'/>"));
    }

    private static void tap(View view, long after) {
        // Moves the clock forward by after ms, then sends a down and an up 20 ms apart at (50, 50)
        // in the view's coordinates.
        pass(after);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 50, 50, 0));
    }

    /** The camera writes a picture where the intent asks. */
    private static File shoot(Activity taker, int width, int height) throws IOException {
        // Reads the capture intent the activity started. The picture is drawn at the path of the
        // EXTRA_OUTPUT Uri, and the result comes back with no data intent, so the activity must
        // find the picture through its own output path.
        Intent capture = shadowOf(taker).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        File output = draw(new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), width, height);
        shadowOf(taker).receiveResult(capture, Activity.RESULT_OK, null);
        return output;
    }

    @Test
    public void aLargeCameraPortraitIsScaledIntoItsOwnTempFileAndTheCaptureIsRemovedOnceUploaded() throws Exception {
        MainActivity main = startLoggedIn();
        // can_crop true sends the capture through the preview before anything is returned.
        TakePhotoActivity taker = Robolectric.buildActivity(TakePhotoActivity.class,
                new Intent(main, TakePhotoActivity.class).putExtra("can_crop", true)).setup().get();
        File capture = shoot(taker, 2000, 1000);
        waitFor(() -> taker.findViewById(R.id.civ_preview).getVisibility() == View.VISIBLE);

        // The scaled copy sits beside the capture, named with the resize_ prefix; 2000 by 1000
        // comes out as 800 by 400, keeping the 2:1 ratio.
        File resized = new File(capture.getParent(), "resize_" + capture.getName());
        Bitmap scaled = BitmapFactory.decodeFile(resized.getPath());
        assertEquals(800, scaled.getWidth());
        assertEquals(400, scaled.getHeight());
        // The original capture stays while the preview shows and is gone only after OK leads to
        // the upload.
        assertTrue(capture.exists());
        taker.findViewById(R.id.btn_ok).performClick();
        waitFor(taker::isFinishing);
        assertFalse(capture.exists());
        assertEquals(1, HostState.get().files.size());
    }

    @Test
    public void withoutCroppingATakenPictureComesBackAsItIsAndACanceledPickChangesNothing() throws Exception {
        MainActivity main = startLoggedIn();
        TakePhotoActivity taker = Robolectric.buildActivity(TakePhotoActivity.class,
                new Intent(main, TakePhotoActivity.class).putExtra("can_crop", false)).setup().get();
        File capture = shoot(taker, 2000, 1000);
        // Without cropping, the activity finishes right after the capture and returns its path in
        // selectedImages.
        waitFor(taker::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(taker).getResultCode());
        assertEquals(Arrays.asList(capture.getAbsolutePath()),
                shadowOf(taker).getResultIntent().getStringArrayListExtra("selectedImages"));
        // A width still at 2000 shows the file was not scaled.
        assertEquals(2000, BitmapFactory.decodeFile(capture.getPath()).getWidth());

        SelectPhotoActivity select = Robolectric.buildActivity(SelectPhotoActivity.class,
                new Intent(main, SelectPhotoActivity.class).putExtra("can_crop", true)).setup().get();
        // Cancelling the first request SelectPhotoActivity starts finishes it with
        // RESULT_CANCELED, and nothing is uploaded.
        shadowOf(select).receiveResult(shadowOf(select).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(select).getResultCode());
        assertTrue(HostState.get().files.isEmpty());
    }
}
