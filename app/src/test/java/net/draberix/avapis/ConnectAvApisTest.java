/*
 * Tests AvApis against a ServerSocket that plays the camera on the AMBA default address. setUp
 * chooses the AMBA category, resets the session id, sets listeners that add lines to heard, then
 * connects. Each test writes raw chunks as the camera and waits for the lines heard, or reads the
 * bytes the phone sent. They cover joining and splitting of reads, which msg_ids reach which
 * listener, use of the session token, and JsonMrg's conversion of JSON to Java values.
 */
package net.draberix.avapis;

import com.draberix.dashcamconnect.TestUi;

import net.draberix.avapis.command.CamEnum;
import net.draberix.avapis.command.CommandAMBAMrg;
import net.draberix.avapis.command.GlobalData;
import net.draberix.avapis.command.JsonMrg;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * AvApis against a scripted camera peer: how reads become messages, where each msg_id goes, and
 * the JSON it sends. JsonMrg's types.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectAvApisTest {

    /**
     * Port 0 lets the system pick a free port, and the backlog is 1 because only the phone
     * connects.
     */
    private ServerSocket server;
    private Socket peer;
    /**
     * The instance is shared by every test, so setUp and disconnect reset its listeners and link
     * each time.
     */
    private final AvApis av = AvApis.getOkSocketMrg();
    // "msg_id data" per listener call, then "status X" per status listener call
    private final List<String> heard = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        GlobalData.CAM_CATEGORY = CamEnum.AMBA;
        // Token 0 is what the first commands must carry, as sendsTheSessionTokenItWasGiven checks.
        CommandAMBAMrg.mSessionId = 0;
        server = new ServerSocket(0, 1, InetAddress.getByName(GlobalData.AMBA_DEFAULTE_IP));
        // The extra argument is not recorded.
        av.setIResultsListen((type, data, extra) -> heard.add(type + " " + data));
        av.setCamStatusChangeListen(state -> heard.add("status " + state));
        connect();
    }

    private void connect() throws Exception {
        av.configOkSocket(GlobalData.AMBA_DEFAULTE_IP, server.getLocalPort(), 1024, false);
        av.connect();
        // accept returns once av.connect has opened its socket, and the 5 s read timeout makes a
        // missing message end the read rather than wait forever.
        peer = server.accept();
        peer.setSoTimeout(5000);
        // Connecting may finish on another thread, so the test waits until isConnect is true.
        TestUi.await("connected", av::isConnect);
    }

    @After
    public void disconnect() throws Exception {
        // Disconnecting first and then closing the sockets leaves the next setUp a fresh port and
        // link.
        av.disconnect();
        av.setCamStatusChangeListen(null);
        peer.close();
        server.close();
    }

    /** Each string goes out in its own TCP write (and so its own read on the phone). */
    private void camera(String... writes) throws Exception {
        OutputStream out = peer.getOutputStream();
        for (String w : writes) {
            out.write(w.getBytes(StandardCharsets.UTF_8));
            out.flush();
            // The pause keeps the writes from merging, so each one arrives as a separate read.
            Thread.sleep(150);
        }
    }

    private void awaitHeard(String... expected) {
        // It waits only until there are enough lines but then needs an exact match, so any extra
        // line fails the test. heard is cleared so the next call starts empty.
        TestUi.await(Arrays.toString(expected), () -> heard.size() >= expected.length);
        assertEquals(Arrays.asList(expected), heard);
        heard.clear();
    }

    /** The camera reads this message next. */
    private void assertSent(String expected) throws Exception {
        InputStream in = peer.getInputStream();
        byte[] buf = new byte[expected.getBytes(StandardCharsets.UTF_8).length];
        // read may return fewer bytes than asked, so it loops until the buffer is full.
        for (int n = 0; n < buf.length; ) n += in.read(buf, n, buf.length - n);
        assertEquals(expected, new String(buf, StandardCharsets.UTF_8));
    }

    @Test
    public void joinsSplitReadsSplitsJoinedOnesAndDropsPadding() throws Exception {
        // Trace: the first message is split across two writes and must be joined. The second write
        // holds two messages and three NULs, which give 769 and 513 with the padding dropped. The
        // third is an array split in half.
        camera("{\"rval\":0,\"msg_id\":1,\"type\":\"app_status\",\"par", "am\":\"vf\"}",
                "{\"rval\":0,\"msg_id\":769,\"param\":\"/tmp/SD0/PHOTO/M_photo/a.JPG\"}{\"rval\":-1,\"msg_id\":513}\0\0\0",
                "{\"msg_id\":3,\"param\":[{\"gps\":", "\"On\"}]}\0\0");
        // msg_id 1 and 769 give their param, 513 gives its rval, and 3 gives the whole message
        // text.
        awaitHeard("1 vf", "769 /tmp/SD0/PHOTO/M_photo/a.JPG", "513 -1", "3 {\"msg_id\":3,\"param\":[{\"gps\":\"On\"}]}");
        // a fragment cut off by a lost link does not spoil the next connection
        camera("{\"rval\":0,\"msg_id\":1,\"param\":\"rec");
        av.disconnect();
        peer.close();
        connect();
        camera("{\"rval\":0,\"msg_id\":1,\"param\":\"vf\"}");
        awaitHeard("1 vf");
    }

    @Test
    public void routesEachMsgIdToItsListener() throws Exception {
        // camera_clock replies and 261 produce no line, while default_setting under msg_id 2 gives
        // the whole message.
        camera("{\"rval\":0,\"msg_id\":2,\"type\":\"camera_clock\",\"param\":\"2024-01-31 12:00:00\"}",
                "{\"rval\":0,\"msg_id\":261}",
                "{\"rval\":0,\"msg_id\":2,\"type\":\"default_setting\",\"param\":\"on\"}");
        awaitHeard("2 {\"rval\":0,\"msg_id\":2,\"type\":\"default_setting\",\"param\":\"on\"}");
        camera("{\"msg_id\":7,\"type\":\"record_status\",\"param\":\"start record\"}",
                "{\"msg_id\":7,\"type\":\"record_status\",\"param\":\"stop record\"}",
                "{\"msg_id\":7,\"type\":\"sd_status\",\"param\":\"No Card\"}",
                "{\"msg_id\":7,\"type\":\"File_Added\",\"param\":\"/tmp/SD0/NORMAL/M_video/a.MP4\"}",
                "{\"msg_id\":7,\"type\":\"File_Reovmed\",\"param\":\"/tmp/SD0/NORMAL/M_video/a.MP4\"}");
        // Record and card events each give a data line and then a status line. File_Added and
        // File_Reovmed give their type, not the path.
        awaitHeard("7 start record", "status START_RECORD_STATE", "7 stop record", "status STOP_RECORD_STATE",
                "7 No Card", "status REMOVED_STATE", "7 File_Added", "7 File_Reovmed");
        // Replies that lack a field their msg_id reads, or hold it as another type, are dropped,
        // and the next one still arrives.
        camera("{\"msg_id\":7}\0", "{\"msg_id\":7,\"type\":\"battery\"}\0", "{\"rval\":0}\0",
                "{\"rval\":\"0\",\"msg_id\":513}\0", "{\"rval\":0,\"msg_id\":1,\"param\":\"vf\"}\0");
        // Only the last, well-formed reply is heard.
        awaitHeard("1 vf");
    }

    @Test
    public void sendsTheSessionTokenItWasGiven() throws Exception {
        // Because setUp reset the session, the request carries token 0.
        av.startSession();
        assertSent("{\"msg_id\":257,\"token\":0}");
        // The param of the 257 reply becomes the token for later commands.
        camera("{\"rval\":0,\"msg_id\":257,\"param\":42}");
        awaitHeard("257 {\"rval\":0,\"msg_id\":257,\"param\":42}");
        av.setSetting("camera_clock", "2024-01-31 12:00:00");
        assertSent("{\"msg_id\":2,\"token\":42,\"type\":\"camera_clock\",\"param\":\"2024-01-31 12:00:00\"}");
        av.getListDir("/tmp/SD0/NORMAL/M_video/");
        // The listing request adds " -D -S" after the path.
        assertSent("{\"msg_id\":1282,\"token\":42,\"param\":\"/tmp/SD0/NORMAL/M_video/ -D -S\"}");

        // A 258 message sets the session back to 0, so the next command carries token 0 and no
        // listener is called.
        camera("{\"rval\":0,\"msg_id\":258}");
        TestUi.await("the session closed", () -> CommandAMBAMrg.mSessionId == 0);
        av.getDevInfo();
        assertSent("{\"msg_id\":11,\"token\":0}");
        assertTrue(heard.isEmpty());
    }

    @Test
    public void jsonBecomesPlainJavaValues() throws Exception {
        // Numbers that fit an int become Integer and larger ones Long, JSON null becomes null,
        // arrays become ArrayList and objects become HashMap.
        Map<String, Object> map = JsonMrg.parseJSON2Map(
                "{\"msg_id\":3,\"big\":12345678901,\"none\":null,\"param\":[{\"gps\":\"On\"},\"x\"]}");
        assertEquals(Integer.valueOf(3), map.get("msg_id"));
        assertEquals(Long.valueOf(12345678901L), map.get("big"));
        assertNull(map.get("none"));
        ArrayList<?> param = (ArrayList<?>) map.get("param");
        assertTrue(param.get(0) instanceof HashMap);
        assertEquals("{gps=On}", param.get(0).toString());
        assertEquals("x", param.get(1));
        // Empty text, a top-level array and cut-off JSON each throw JSONException.
        for (String bad : new String[]{"", "[1]", "{\"msg_id\":"}) {
            try {
                JsonMrg.parseJSON2Map(bad);
                fail(bad);
            } catch (JSONException expected) {
            }
        }
    }
}
