package com.draberix.dashcamconnect.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.draberix.dashcamconnect.R;
import com.draberix.dashcamconnect.activity.FeedbackAvtivity;
import com.draberix.dashcamconnect.activity.HelpActivity;
import com.draberix.dashcamconnect.activity.HelpWebActicity;
import com.draberix.dashcamconnect.activity.MainActivity;
import com.draberix.dashcamconnect.app.App;
import com.draberix.dashcamconnect.data.ConfigUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.util.Scanner;

import standin.host.PhoneWifi;
import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutPageTest {

    private static void idle() {
        // Runs the main looper's pending tasks, so work posted by a click, such as starting an
        // activity or showing a dialog, is done before the checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The main screen as the launcher opens it, turned to page 2. */
    private static MainActivity aboutPage() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The second bottom-navigation item shows ViewPager page 1, the About page.
        main.findViewById(R.id.id_item2).performClick();
        idle();
        return main;
    }

    /** Clicks the view and opens the screen that the click starts. */
    private static <T extends Activity> T open(Activity from, View view, Class<T> cls) {
        view.performClick();
        idle();
        // Robolectric removes the intent from the queue as it returns it, so each call sees the
        // next start.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // setup takes the activity through create, start and resume, so its views are loaded.
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    private static String asset(Activity activity, String url) throws Exception {
        try (InputStream in = activity.getAssets().open(url.replace("file:///android_asset/", ""))) {
            // The "\\A" delimiter makes the whole stream a single token.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    @Test
    public void helpPagesOpenInTheAppsLanguage() throws Exception {
        // Row 0 of the table holds the English pages and row 1 the Chinese ones; in each row, the
        // function help page comes first and the problem page second.
        String[][] pages = {
                {"file:///android_asset/html/help_function_en.html", "file:///android_asset/html/problem_en.html"},
                {"file:///android_asset/html/help_function.html", "file:///android_asset/html/problem.html"}};
        // Index 1 selects English and index 0 Chinese, so English is checked first.
        for (int language : new int[]{1, 0}) {
            ConfigUtils.getInstance().setLanguage(language);
            App.getInstance().switchLanguage(false);
            MainActivity main = aboutPage();
            HelpActivity help = open(main, main.findViewById(R.id.id_about_help), HelpActivity.class);
            idle();
            RecyclerView list = help.findViewById(R.id.id_recycle_view);
            for (int row = 0; row < 2; row++) {
                // The row's title is read before the click, to compare with the web screen's title
                // bar and the page's title.
                String rowTitle = ((TextView) list.getChildAt(row).findViewById(R.id.id_tv_title)).getText().toString();
                HelpWebActicity web = open(help, list.getChildAt(row), HelpWebActicity.class);
                String url = shadowOf((WebView) web.findViewById(R.id.id_webview)).getLastLoadedUrl();
                assertEquals(pages[language == 1 ? 0 : 1][row], url);
                assertEquals(rowTitle, ((CommonTitleBar) web.findViewById(R.id.titlebar)).getCenterTextView().getText().toString());
                // The page is written in the language of its title.
                assertTrue(url, asset(web, url).contains("<title>" + rowTitle + "</title>"));
            }
        }
    }

    @Test
    public void feedbackShowsThePhoneTheAppAndTheLastConnectionStep() {
        // The phone is put on the camera's Wi-Fi so the connect tap has an SSID to record.
        PhoneWifi.join(RuntimeEnvironment.getApplication(), "CARDV-7A01", "127.0.1.254");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Tapping connect on the phone's Wi-Fi stores the SSID and step 1 (ConnectionActivity is not started here).
        main.findViewById(R.id.id_btn_connect).performClick();
        idle();
        // A new main screen is opened on the About page after the connect tap has stored its data.
        main = aboutPage();

        FeedbackAvtivity feedback = open(main, main.findViewById(R.id.id_about_feedback), FeedbackAvtivity.class);
        String text = ((TextView) feedback.findViewById(R.id.id_feedback_info)).getText().toString();
        // The feedback text must parse as a JSON object, or the lookups below fail.
        JsonObject info = new JsonParser().parse(text).getAsJsonObject();
        DisplayMetrics dm = feedback.getResources().getDisplayMetrics();
        assertEquals(Build.BRAND, info.get("phoneBrand").getAsString());
        assertEquals(Build.MODEL, info.get("phoneModel").getAsString());
        assertEquals(Build.VERSION.RELEASE, info.get("phoneSystem").getAsString());
        // The screen value is built from the display's pixel size; for example, 320 by 470 gives
        // "w:320,h:470".
        assertEquals("w:" + dm.widthPixels + ",h:" + dm.heightPixels, info.get("phoneScreen").getAsString());
        assertEquals("1.0", info.get("appVersion").getAsString());
        // The About page's version row shows the same version as the feedback JSON.
        assertEquals("1.0", ((TextView) main.findViewById(R.id.id_about_version).findViewById(R.id.id_tv_value)).getText().toString());
        assertEquals("CARDV-7A01", info.get("wifiSSID").getAsString());
        assertEquals("1", info.get("errorCode").getAsString());
        assertEquals(feedback.getString(R.string.about_feedback),
                ((CommonTitleBar) feedback.findViewById(R.id.titlebar)).getCenterTextView().getText().toString());
        // The phone leaves the camera's Wi-Fi so later tests start without it.
        PhoneWifi.leave(RuntimeEnvironment.getApplication());
    }

    @Test
    public void languageSwitchRestartsOnTheMainScreenInThatLanguageAndFont() {
        // Picks Chinese on an English phone, then English again.
        MainActivity main = aboutPage();
        // The expected About tab titles are indexed by the pick: 0 is Chinese and 1 is English.
        String[] about = {"关于", "About"};
        for (int pick : new int[]{0, 1}) {
            main.findViewById(R.id.id_about_language).performClick();
            idle();
            // Dialog item 0 picks Chinese and item 1 picks English.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(pick);
            idle();
            // Picking a language finishes the current main screen.
            assertTrue(main.isFinishing());
            // The restart intent is taken from the application's queue of started activities, not
            // from the finishing activity's.
            Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
            main = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
            // The restarted screen opens on page 1, the About page.
            assertEquals(1, ((ViewPager) main.findViewById(R.id.vp)).getCurrentItem());
            main.findViewById(R.id.id_item2).performClick();
            idle();

            // The locale's language code must follow the pick: "zh" for item 0 and "en" for item
            // 1.
            assertEquals(pick == 0 ? "zh" : "en", main.getResources().getConfiguration().locale.getLanguage());
            assertEquals(about[pick], ((BottomNavigationViewEx) main.findViewById(R.id.id_bottom_navigation))
                    .getMenu().findItem(R.id.id_item2).getTitle().toString());
            TextView value = main.findViewById(R.id.id_about_language).findViewById(R.id.id_tv_value);
            assertEquals(main.getString(pick == 0 ? R.string.about_language_zh : R.string.about_language_en), value.getText().toString());
            // Both picks use the Regular font, the same path AboutLanguageRulesTest expects for
            // indexes 0 and 1.
            assertEquals("fonts/SourceHanSansCN-Regular.otf", CalligraphyConfig.get().getFontPath());
            assertEquals("fonts/SourceHanSansCN-Regular.otf", shadowOf(value.getTypeface()).getFontDescription().getFamilyName());
        }
    }
}
