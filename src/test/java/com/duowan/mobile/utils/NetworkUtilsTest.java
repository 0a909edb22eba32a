/*
 * Sets the shadowed ConnectivityManager's active network to Wi-Fi, then mobile, then none, and
 * checks what the helpers report for each. The type helpers read through the given context, while
 * isNetworkAvailable takes no context yet still follows the same shadow, so both reach the one
 * shadowed service.
 */
package com.duowan.mobile.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The network checks that registering (type 5 refuses), sending gifts and pay queries rest on. */
@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {

    @Test
    public void typeAndAvailabilityFollowTheActiveNetwork() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowConnectivityManager connectivity = Shadows.shadowOf(
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));

        connectivity.setActiveNetworkInfo(connected(ConnectivityManager.TYPE_WIFI));
        assertEquals(1, NetworkUtils.getNetworkType(context));
        assertTrue(NetworkUtils.isNetworkAvailable());

        connectivity.setActiveNetworkInfo(connected(ConnectivityManager.TYPE_MOBILE));
        // The mobile case goes through getMyNetworkType, so what getNetworkType returns for mobile
        // is not pinned here.
        assertEquals(2, NetworkUtils.getMyNetworkType(context));
        assertTrue(NetworkUtils.isNetworkAvailable());

        // Having no network is modelled as a null active network, not as a disconnected one.
        connectivity.setActiveNetworkInfo(null);
        assertEquals(5, NetworkUtils.getNetworkType(context));
        assertFalse(NetworkUtils.isNetworkAvailable());
    }

    private static NetworkInfo connected(int type) {
        // Always connected and available, so only the type differs between cases.
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
    }
}
