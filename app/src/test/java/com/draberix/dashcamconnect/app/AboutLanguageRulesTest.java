/*
 * Checks how the stored language index sets the app's locale, Calligraphy font and string
 * resources after App.switchLanguage, and how an unset index follows the phone's locale.
 */
package com.draberix.dashcamconnect.app;

import com.draberix.dashcamconnect.R;
import com.draberix.dashcamconnect.data.ConfigUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AboutLanguageRulesTest {

    private static final String REGULAR = "fonts/SourceHanSansCN-Regular.otf";
    private static final String MEDIUM = "fonts/SourceHanSansCN-Medium.otf";

    @Test
    public void eachLanguageIndexPicksItsLocaleAndFont() {
        App app = App.getInstance();
        // Each case lists the index, the expected locale, the font path and the expected help
        // text.
        Object[][] cases = {
                {0, Locale.CHINA, REGULAR, "帮助"},
                {1, Locale.ENGLISH, REGULAR, "Help"},
                {2, Locale.CHINESE, MEDIUM, "帮助"},
                // Outside 0..2 no earlier choice stays: the phone's own locale.
                {7, Locale.getDefault(), MEDIUM, "Help"}};
        for (Object[] c : cases) {
            ConfigUtils.getInstance().setLanguage((Integer) c[0]);
            app.switchLanguage(false);
            assertEquals(c[1], app.getResources().getConfiguration().locale);
            assertEquals(c[2], CalligraphyConfig.get().getFontPath());
            assertEquals(c[3], app.getString(R.string.about_help));
            // The stored index is kept exactly as set, even 7, which maps to no listed language.
            assertEquals((int) c[0], ConfigUtils.getInstance().getLanguage());
        }
    }

    @Test
    @Config(qualifiers = "zh")
    public void unsetLanguageFollowsThePhone() {
        // With nothing stored, a Chinese phone reads as index 0.
        assertEquals(0, ConfigUtils.getInstance().getLanguage());
        RuntimeEnvironment.setQualifiers("en");
        // Changing the qualifiers to English changes the unset value to 1, so the index is derived
        // from the current locale, not cached.
        assertEquals(1, ConfigUtils.getInstance().getLanguage());
    }
}
