package cn.draberix.base.basemodel.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's background pool; App.onCreate calls init() before any execute().
 */
public class ThreadPool {

    private static ExecutorService sPool;

    public static synchronized void init() {
        if (sPool == null) {
            sPool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "ThreadPool");
                // Idle workers never keep the process alive.
                t.setDaemon(true);
                return t;
            });
        }
    }

    public static void execute(Runnable runnable) {
        sPool.execute(runnable);
    }
}
