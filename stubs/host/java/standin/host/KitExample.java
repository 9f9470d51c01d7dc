// Stand-in host: a short example that drives the camera kit's public calls (NVTKitModel) against
// the stand-in camera, as the kit's callers would. Robolectric plays the phone, since the kit is an
// Android library. Run it with the README's kit example command.
package standin.host;

import android.app.Application;

import com.tortetec.nvtkit.NVTKitModel;
import com.tortetec.util.FileItem;
import com.tortetec.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.camera.StandInCamera;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KitExample {

    @Test
    public void driveTheKit() throws Exception {
        StandInCamera camera = StandInCamera.start();
        try {
            // The phone has joined the camera's Wi-Fi: the camera is at its gateway address.
            Util.setDeciceIP(camera.ntkIp());
            // Probes the camera (status, capabilities, heartbeat and the device check).
            new NVTKitModel(RuntimeEnvironment.getApplication());
            System.out.println("device check state: " + NVTKitModel.getInitState());
            System.out.println("firmware: " + NVTKitModel.qryFWVersion());

            NVTKitModel.changeMode(NVTKitModel.MODE_MOVIE);
            System.out.println("live view links: " + NVTKitModel.get_liveView_FMT());
            System.out.println("record start: " + NVTKitModel.recordStart());
            System.out.println("record stop: " + NVTKitModel.recordStop());
            System.out.println("loop recording 3: " + NVTKitModel.setMovieCyclicRec("3"));
            System.out.println("status (cmd -> value): " + NVTKitModel.qryDeviceStatus());

            for (FileItem file : NVTKitModel.getFileList().getFileItemList()) {
                System.out.println("card file: " + file.NAME + " " + file.TIME + " " + file.FPATH);
            }
        } finally {
            camera.stop();
        }
    }
}
