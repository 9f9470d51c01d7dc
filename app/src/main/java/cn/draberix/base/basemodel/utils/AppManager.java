package cn.draberix.base.basemodel.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of open screens (BaseActivity adds each one in onCreate and removes it in onDestroy),
 * oldest first.
 */
public class AppManager {

    public static AppManager instance = new AppManager();

    private final List<Activity> mActivities = new ArrayList<>();

    public synchronized void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /** Finishes every open screen of the given class. */
    public synchronized void finishActivity(Class<?> cls) {
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            if (mActivities.get(i).getClass() == cls) {
                mActivities.remove(i).finish();
            }
        }
    }

    public synchronized void finishAllActivity() {
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            mActivities.remove(i).finish();
        }
    }

    /** Finishes every screen above the topmost one of the given class; nothing if none is open. */
    public synchronized void returnToActivity(Class<?> cls) {
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            if (mActivities.get(i).getClass() == cls) {
                while (mActivities.size() > i + 1) {
                    mActivities.remove(mActivities.size() - 1).finish();
                }
                return;
            }
        }
    }

    /** True when a service with this class name is running. */
    public boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }
}
