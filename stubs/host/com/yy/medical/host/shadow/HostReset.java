package com.yy.medical.host.shadow;

import com.yy.medical.host.sdk.HostState;

import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * Not a stand-in: Robolectric's reset hook for the stand-ins (listed in
 * src/test/resources/META-INF/services). After each test it drops the host state and stops the
 * HTTP stand-in; it adds no shadows, which robolectric.properties lists.
 */
public class HostReset implements ShadowProvider {

    @Override
    public void reset(ClassTracker classTracker) {
        HostState.reset();
    }

    @Override
    public String[] getProvidedPackageNames() {
        return new String[0];
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        return Collections.emptyList();
    }
}
