package com.tortetec.nvtkit;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tortetec.util.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.camera.StandInCamera;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in camera (fresh) and the kit for each test, as an app would: libvlc's two
 * native files in the app's native library folder, then new NVTKitModel(context). The handler
 * keeps what the kit sends it; await() runs the main looper until a message comes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class KitTestBase {

    protected StandInCamera camera;
    protected Application app;
    protected final List<Object[]> messages = new CopyOnWriteArrayList<>();
    protected Handler handler;

    @Before
    public void startCameraAndKit() throws Exception {
        camera = StandInCamera.start();
        app = RuntimeEnvironment.getApplication();
        File libs = new File(app.getFilesDir(), "lib");
        libs.mkdirs();
        new File(libs, "libc++_shared.so").createNewFile();
        new File(libs, "libvlcjni.so").createNewFile();
        app.getApplicationInfo().nativeLibraryDir = libs.getPath();
        new NVTKitModel(app);
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(new Object[]{msg.what, msg.obj});
            }
        };
    }

    @After
    public void stopCamera() {
        camera.stop();
    }

    protected static String ip() {
        return Util.getDeciceIP();
    }

    /** The http form of a card path A:\DIR\NAME, as the app builds it. */
    protected static String fileUrl(String fpath) {
        return fpath.replace("A:", "http://" + ip()).replace("\\", "/");
    }

    /** Runs the main looper until the handler gets what with an obj whose text starts with text. */
    protected Object await(int what, String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Object[] message : messages) {
                if ((Integer) message[0] == what && String.valueOf(message[1]).startsWith(text)) {
                    return message[1];
                }
            }
            Thread.sleep(20);
        }
        fail("no message " + what + "/" + text);
        return null;
    }
}
