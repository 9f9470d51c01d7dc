// Stand-in host: Robolectric plays the phone here. It starts the stand-in camera, gives the phone's
// Wi-Fi the camera's network, launches the app from its manifest's launcher activity (with App as its
// application) and writes a PNG of what shows. Run it with the README's start command.
package standin.host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

import standin.camera.StandInCamera;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @Test
    public void start() throws Exception {
        StandInCamera camera = StandInCamera.start();
        try {
            Context app = RuntimeEnvironment.getApplication();
            PhoneWifi.join(app, camera.wifiSsid(), camera.ntkIp());

            Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Class<? extends Activity> main = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(main, launcher).setup().get();
            shadowOf(Looper.getMainLooper()).idle();

            View root = activity.getWindow().getDecorView();
            Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(shot));
            String out = System.getProperty("start.screenshot", "start-screen.png");
            try (OutputStream file = new FileOutputStream(out)) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, file);
            }
            System.out.println("The app shows " + activity.getClass().getName() + "; screenshot: " + out);
        } finally {
            camera.stop();
        }
    }
}
