package com.draberix.dashcamconnect.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class AboutDvrConfigTest {

    @Test
    public void aValueSetIsReadBackAndUnsetIsEmpty() {
        DVRConfig config = new DVRConfig(RuntimeEnvironment.getApplication());
        assertEquals("", config.getNumber_Plate());
        config.setNumber_Plate("B-AB 123");
        // A new instance reads it from storage.
        assertEquals("B-AB 123", new DVRConfig(RuntimeEnvironment.getApplication()).getNumber_Plate());
        assertEquals("", config.getGPS_Stamp());
    }

    @Test
    public void getSetArrayStoresUnderTheKeyItsAliasesName() {
        DVRConfig config = new DVRConfig(RuntimeEnvironment.getApplication());
        // The camera's key names map onto the stored ones; the flag is 0 for the video group.
        assertArrayEquals(new String[]{"0", "录像时长"}, config.getSetArray("clip_duration", "3"));
        assertEquals("3", config.getVideo_Length());
        assertArrayEquals(new String[]{"1", "重力感应"}, config.getSetArray("event_sensitivity", "High"));
        assertEquals("High", config.getG_Sensor());
        assertArrayEquals(new String[]{"1", "GPS"}, config.getSetArray("gps", "on"));
        assertEquals("", config.getGPS_Stamp());
        // Stored without a display name, and an unknown key stores nothing: both give null.
        assertNull(config.getSetArray("recording_history", "7"));
        assertEquals("7", config.getrecording_history());
        assertNull(config.getSetArray("video_resolution ", "1080P"));
        assertEquals("", config.getvideo_resolution());
    }
}
