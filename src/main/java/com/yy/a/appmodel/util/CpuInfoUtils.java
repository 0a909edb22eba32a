/*
 * Judges the device by the core count the runtime reports and by the first core's maximum
 * frequency, read from sysfs in kHz.
 */
package com.yy.a.appmodel.util;

import java.io.BufferedReader;
import java.io.FileReader;

public class CpuInfoUtils {

    private static final String MAX_FREQ_FILE = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";
    /**
     * 1000000 kHz is 1 GHz, so a core reporting 1512000 passes.
     */
    private static final long MIN_FREQ_KHZ = 1000000;

    /**
     * True for a device with at least two cores running at 1 GHz or more (a frequency that cannot
     * be read does not count against it); such a device can play the channel's video.
     */
    public static boolean powerfulCpuDevice() {
        return Runtime.getRuntime().availableProcessors() >= 2 && maxFreqKHz() >= MIN_FREQ_KHZ;
    }

    private static long maxFreqKHz() {
        try {
            BufferedReader reader = new BufferedReader(new FileReader(MAX_FREQ_FILE));
            try {
                // A missing file, an empty file (readLine returns null) or a non-number is caught
                // below.
                return Long.parseLong(reader.readLine().trim());
            } finally {
                reader.close();
            }
        } catch (Exception e) {
            // An unreadable frequency passes the check, leaving the core count to decide.
            return Long.MAX_VALUE;
        }
    }
}
