package com.yy.medical.profile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.yy.appmodel.YYAppModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    @Test
    public void screens() {
        Application app = RuntimeEnvironment.getApplication();
        YYAppModel.INSTANCE.init(app);
        shadowOf(Looper.getMainLooper()).idle();
        BaseSettingActivity a = Robolectric.buildActivity(BaseSettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("version: " + ((TextView) a.findViewById(com.yy.medical.R.id.tv_version)).getText());
        for (Class<?> c : new Class<?>[]{NotificationSettingActivity.class, BuddySettingActivity.class, AboutAppActivity.class, SuggestActivity.class}) {
            Object o = Robolectric.buildActivity((Class) c).setup().get();
            System.out.println("ok " + c);
        }
    }
}
