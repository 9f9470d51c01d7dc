/*
 * Drives NVTKitModel's static command calls against the camera that KitTestBase starts fresh, with
 * a new kit, before each test. Each answer is checked as the kit returns it and, where possible,
 * against the camera's own state through camera.mode(), isRecording(), clock() and ntkHotspot().
 * Setters are expected to return "success" and to show up in qryDeviceStatus keyed by command
 * code. File calls go through getFileList and the URLs that fileUrl builds. One test points the
 * kit at a separate HTTP peer by swapping the device IP, checks that malformed, incomplete or
 * missing replies come back as null, and then restores the camera's IP.
 */
package com.tortetec.nvtkit;

import com.tortetec.util.FileItem;
import com.tortetec.util.ParseResult;
import com.tortetec.util.Util;

import org.junit.Test;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The kit's command calls against the stand-in camera.
 */
public class KitCommandsTest extends KitTestBase {

    @Test
    public void startProbesTheCameraAndTheDeviceCheckRefuses() {
        // The constructor (in startCameraAndKit) asked 3002, 3022, 3016 and ran the device check.
        assertEquals(NVTKitModel.INIT_FAIL_CONNECTION_FAIL, NVTKitModel.getInitState());
        // The TV-out capability answer is read as an int, and its bit of value 4 must match the
        // socket heartbeat flag: 5 (binary 101) has it set, 2 does not.
        int capability = Integer.parseInt(NVTKitModel.qryDeviceCapForTVOut());
        assertEquals((capability & 4) != 0, NVTKitModel.qryDeviceCapForSocketHB());
        String status = NVTKitModel.qryStatus();
        // The session function is expected on exactly when the status text holds "-22" or "3035",
        // the same markers KitRulesTest finds with isContainExactWord.
        assertEquals(status.contains("-22") || status.contains("3035"), NVTKitModel.devAPPSessionFuncEnabled());
        assertTrue(NVTKitModel.isHeartbeat);
    }

    @Test
    public void anyCommandAnswersXmlThatParses() {
        // customFunctionForCommand takes a whole URL and returns the raw answer text, so the
        // parsing is done here with parseResponse.
        String answer = NVTKitModel.customFunctionForCommand("http://" + ip() + "/?custom=1&cmd=3012");
        ParseResult result = CameraCommands.parseResponse(answer);
        assertEquals("3012", result.getCmd());
        assertEquals("0", result.getStatus());
        // The String field of a 3012 answer must be the same text that qryFWVersion returns.
        assertEquals(NVTKitModel.qryFWVersion(), result.getString());
    }

    @Test
    public void modeCaptureAndRecord() throws Exception {
        assertEquals("success", NVTKitModel.changeMode(NVTKitModel.MODE_PHOTO));
        assertEquals(NVTKitModel.MODE_PHOTO, camera.mode());
        // Counted before the capture, so the photo must add exactly one entry to the next listing.
        int before = NVTKitModel.getFileList().getFileItemList().size();
        Map photo = NVTKitModel.takePhoto();
        assertNotNull(photo.get("FREEPICNUM"));
        List<FileItem> files = NVTKitModel.getFileList().getFileItemList();
        assertEquals(before + 1, files.size());
        // FPATH is the full card path and must end in the file's NAME.
        assertTrue(photo.get("FPATH").toString().endsWith(photo.get("NAME").toString()));

        assertEquals("success", NVTKitModel.changeMode(NVTKitModel.MODE_MOVIE));
        InputStream jpeg = NVTKitModel.takePicOnrecord();
        // The returned stream must begin with FF D8, the JPEG start-of-image marker.
        assertEquals(0xFF, jpeg.read());
        assertEquals(0xD8, jpeg.read());
        assertEquals("success", NVTKitModel.movie_rec_trigger_rawenc());
        assertEquals("success", NVTKitModel.recordStart());
        assertTrue(camera.isRecording());
        // While recording, the status map holds "1" under 2016; recordStop must then clear the
        // camera's recording flag.
        assertEquals("1", NVTKitModel.qryDeviceStatus().get("2016"));
        assertEquals("success", NVTKitModel.recordStop());
        assertFalse(camera.isRecording());
    }

    /** A camera that answers 1002 without a Status, others with XML that does not parse, and 2002 not at all. */
    @Test
    public void badOrMissingRepliesGiveNullAndLiveViewResumes() throws Exception {
        // Filled by the server thread and read by the test thread, hence the copy-on-write list;
        // each entry is the request line of one HTTP request.
        List<String> asked = new CopyOnWriteArrayList<>();
        // A separate loopback address on port 80, so the kit can be pointed here without touching
        // the camera's own server.
        ServerSocket peer = new ServerSocket(80, 8, InetAddress.getByName("127.0.9.254"));
        new Thread(() -> {
            while (true) {
                // Each request gets its own connection, which try-with-resources closes after the
                // reply; the loop ends when peer.close() in the finally block makes accept throw.
                try (Socket socket = peer.accept()) {
                    String request = new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine();
                    asked.add(request);
                    // A 2002 request is dropped without a byte written, so its caller sees the
                    // connection close with no reply.
                    if (request.contains("cmd=2002")) continue;
                    // 1002 gets well-formed XML with no Status element; every other command gets
                    // an unclosed fragment that cannot parse.
                    String body = request.contains("cmd=1002") ? "<Function><Cmd>1002</Cmd></Function>" : "<Function><Cmd>";
                    // Content-Length is the body's character count, which equals its byte count
                    // because the body is ASCII.
                    socket.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length()
                            + "\r\nConnection: close\r\n\r\n" + body).getBytes(StandardCharsets.US_ASCII));
                } catch (IOException e) {
                    return;
                }
            }
        }).start();
        // Redirects the kit's commands to the peer above; the finally block puts the camera's
        // address back.
        Util.setDeciceIP("127.0.9.254");
        try {
            // setPhotoSize is the 1002 setter (see settingsReadBackChanged), so a reply without
            // Status gives null; qryDeviceStatus and takePhoto get the unparseable fragment and
            // also give null.
            assertNull(NVTKitModel.setPhotoSize("1"));
            assertNull(NVTKitModel.qryDeviceStatus());
            assertNull(NVTKitModel.takePhoto());
            // setMovieRecordSize is the 2002 setter, whose request gets no reply at all.
            assertNull(NVTKitModel.setMovieRecordSize("1"));
            // the camera is told to record again after the failed setting
            assertTrue(asked.get(asked.size() - 1), asked.get(asked.size() - 1).contains("cmd=2015&par=1"));
        } finally {
            Util.setDeciceIP(camera.ntkIp());
            peer.close();
        }
    }

    @Test
    public void settingsReadBackChanged() {
        // Each setter must report "success"; all values are then read back in a single
        // qryDeviceStatus call.
        assertEquals("success", NVTKitModel.setMovieRecordSize("1"));
        assertEquals("success", NVTKitModel.setMovieCyclicRec("2"));
        assertEquals("success", NVTKitModel.setMovieWDR(true));
        assertEquals("success", NVTKitModel.setMovieEV("4"));
        assertEquals("success", NVTKitModel.setMovieMotionDet(true));
        assertEquals("success", NVTKitModel.setMovieAudio(false));
        assertEquals("success", NVTKitModel.setMovieDTOSD(false));
        assertEquals("success", NVTKitModel.setMovieGSensorSens("3"));
        assertEquals("success", NVTKitModel.setMovieRecOnConnect(true));
        assertEquals("success", NVTKitModel.setPowerOffTime("2"));
        assertEquals("success", NVTKitModel.setPhotoSize("1"));
        assertEquals("success", NVTKitModel.setTVFormat("1"));
        assertEquals("success", NVTKitModel.setDeviceLanguage("2"));
        // setMoviePipStyle returns nothing to check, so its effect is read back under 3028.
        NVTKitModel.setMoviePipStyle(3);
        Map status = NVTKitModel.qryDeviceStatus();
        // Pairs of command code and expected value, in the order of the setters above; booleans
        // read back as "1" and "0", so setMovieWDR(true) gives "1" under 2004 and
        // setMovieAudio(false) gives "0" under 2007.
        String[][] expected = {{"2002", "1"}, {"2003", "2"}, {"2004", "1"}, {"2005", "4"}, {"2006", "1"},
                {"2007", "0"}, {"2008", "0"}, {"2011", "3"}, {"2012", "1"}, {"3007", "2"}, {"1002", "1"},
                {"3009", "1"}, {"3008", "2"}, {"3028", "3"}};
        for (String[] setting : expected) {
            // The code is the assertion message, so a failure names the setting that did not
            // stick.
            assertEquals(setting[0], setting[1], status.get(setting[0]));
        }
    }

    @Test
    public void queriesAnswer() {
        // Only presence is checked for these queries, since their values depend on the camera's
        // state.
        assertNotNull(NVTKitModel.qryBatteryStatus());
        assertNotNull(NVTKitModel.qryMaxRecSec());
        assertNotNull(NVTKitModel.qryMaxPhotoNum());
        assertNotNull(NVTKitModel.qryDiskSpace());
        assertNotNull(NVTKitModel.qryFWVersion());
        assertNotNull(NVTKitModel.qryCardStatus());
        assertNotNull(NVTKitModel.qryRecTime());
        assertNotNull(NVTKitModel.qrySSID().get("ssid"));
        ParseResult sizes = NVTKitModel.qryDeviceRecSizeList();
        // The record size answer holds two parallel lists, indexes and descriptions, which must be
        // the same length and not empty.
        assertEquals(sizes.getRecIndexList().size(), sizes.getRecInfoList().size());
        assertFalse(sizes.getRecIndexList().isEmpty());
        TreeMap menu = NVTKitModel.qryMenuItemList();
        assertFalse(menu.isEmpty());
        // Both live view links must be present; KitVideoTest compares them with Util.movie_url and
        // Util.photo_url.
        Map links = NVTKitModel.get_liveView_FMT();
        assertNotNull(links.get("MovieLiveViewLink"));
        assertNotNull(links.get("PhotoLiveViewLink"));
    }

    @Test
    public void clockSessionAndCameraWifi() {
        assertEquals("success", NVTKitModel.setMovieDate("2024", "05", "06"));
        assertEquals("success", NVTKitModel.setMovieTime("12", "34", "56"));
        // The camera's clock is compared only down to the minute.
        assertTrue(camera.clock().startsWith("2024-05-06 12:34"));
        assertEquals("success", NVTKitModel.devHeartBeat());
        assertEquals("success", NVTKitModel.devSaveAllSettings());
        assertEquals("success", NVTKitModel.netSetSSID("KitCam"));
        assertEquals("success", NVTKitModel.netSetPassword("87654321"));
        // The SSID and passphrase set just before must read back through qrySSID.
        Map wifi = NVTKitModel.qrySSID();
        assertEquals("KitCam", wifi.get("ssid"));
        assertEquals("87654321", wifi.get("passphrase"));
        // netReConnect returns nothing to check; the calls after it must still succeed.
        NVTKitModel.netReConnect();
        assertEquals("success", NVTKitModel.netRemoveLast());
        assertEquals("success", NVTKitModel.set_station_mode(true));
        assertEquals("success", NVTKitModel.send_hotspot_ssid_pwd("Phone", "pw123456"));
        // The camera keeps the hotspot pair as SSID and password joined by a colon.
        assertEquals("Phone:pw123456", camera.ntkHotspot());
        assertEquals("success", NVTKitModel.devSysReset());
        // Formatting the storage must leave the file list empty.
        assertEquals("success", NVTKitModel.devFormatStorage("1"));
        assertTrue(NVTKitModel.getFileList().getFileItemList().isEmpty());
    }

    @Test
    public void cardFilesListShowDeleteAndInfo() {
        // The loop keeps the last JPG as the photo and the last other file as the video, so the
        // card must hold at least one of each, or video.FPATH below throws.
        List<FileItem> files = NVTKitModel.getFileList().getFileItemList();
        FileItem video = null;
        FileItem photo = null;
        for (FileItem file : files) {
            if (file.NAME.toUpperCase().endsWith(".JPG")) {
                photo = file;
            } else {
                video = file;
            }
        }
        // Card paths are turned into http URLs by fileUrl before each call.
        assertNotNull(NVTKitModel.getThumbnailImageFromURL(fileUrl(video.FPATH)));
        assertNotNull(NVTKitModel.getScreenImageFromURL(fileUrl(photo.FPATH)));
        assertNotNull(NVTKitModel.getFileInfoFromUrl(fileUrl(video.FPATH)));
        // Deleting one file must shrink the next listing by exactly one; delAllDeviceFile must
        // then empty it.
        assertEquals("success", NVTKitModel.delFileFromUrl(fileUrl(video.FPATH)));
        assertEquals(files.size() - 1, NVTKitModel.getFileList().getFileItemList().size());
        assertEquals("success", NVTKitModel.delAllDeviceFile());
        assertTrue(NVTKitModel.getFileList().getFileItemList().isEmpty());
    }
}
