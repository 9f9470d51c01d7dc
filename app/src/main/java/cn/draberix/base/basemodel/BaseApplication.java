package cn.draberix.base.basemodel;

import android.app.Application;
import android.content.Context;

/**
 * Base of the app's Application. It keeps the running instance so that the library's static
 * helpers (FileUtil) can reach a Context.
 */
public class BaseApplication extends Application {

    private static BaseApplication sInstance;

    /** The running application; null before onCreate. */
    public static Context getAppContext() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }
}
