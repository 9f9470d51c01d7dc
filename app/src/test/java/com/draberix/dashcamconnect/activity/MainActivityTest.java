/*
 * Checks MainActivity's start page, the mapping from bottom navigation items to ViewPager pages,
 * and leaving the app with a second back press. The exit test installs a SecurityManager that
 * turns the app's process exit into a SecurityException carrying the exit status. allowExit
 * removes that manager after every test, so it never outlasts the test that set it.
 */
package com.draberix.dashcamconnect.activity;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.draberix.dashcamconnect.R;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void allowExit() {
        // Null removes the manager; this runs even when the exit test fails partway.
        System.setSecurityManager(null);
    }

    /**
     * isShown is true only when the view and all its ancestors are visible; a view that is not in
     * the layout counts as not shown.
     */
    private static boolean shown(MainActivity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }

    @Test
    public void startsOnTheConnectPage() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Page 1 is the connect page, and item1 is the navigation item selected for it.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.vp)).getCurrentItem());
        assertEquals(R.id.id_item1, ((BottomNavigationViewEx) activity.findViewById(R.id.id_bottom_navigation)).getSelectedItemId());
        assertTrue(shown(activity, R.id.id_btn_connect));
    }

    @Test
    public void eachNavigationItemShowsItsPage() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ViewPager pager = activity.findViewById(R.id.vp);
        // Items and pages are paired by index; the order ends on item1, so the final check sees
        // the connect button again.
        int[] items = {R.id.id_item0, R.id.id_item2, R.id.id_item1};
        int[] pages = {0, 2, 1};
        for (int i = 0; i < items.length; i++) {
            activity.findViewById(items[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(pages[i], pager.getCurrentItem());
        }
        assertTrue(shown(activity, R.id.id_btn_connect));
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() throws InterruptedException {
        // The app ends the process on its way out: the test only sees the attempt.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                // The exit call reaches the test as this exception, for example "exit 0" for
                // status 0.
                throw new SecurityException("exit " + status);
            }

            // Left empty so every other check, including allowExit's reset to null, is permitted.
            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        String toast = activity.getString(R.string.double_click_exit);
        activity.onBackPressed();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // Clears the recorded toasts, so the next check sees a newly shown toast rather than the
        // first one.
        ShadowToast.reset();
        // A second press after the two seconds only shows the toast again.
        Thread.sleep(2100);
        activity.onBackPressed();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // This press follows the previous one at once, inside the window.
        try {
            activity.onBackPressed();
            fail("the second press within two seconds ends the app");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        }
        // Finishing is already set when the exit attempt throws, so finish runs before the exit.
        assertTrue(activity.isFinishing());
    }
}
