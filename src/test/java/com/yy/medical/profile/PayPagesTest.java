package com.yy.medical.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.yy.medical.util.NavigationUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayPagesTest {
    @Test
    public void alipayEndsUnpaid() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayAlipayViewActivity.class).putExtra("ORDERINFO", "order=1");
        PayAlipayViewActivity activity = Robolectric.buildActivity(PayAlipayViewActivity.class, intent).setup().get();
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
