/*
 * Pins down, without a camera, the helpers that the other tests lean on. These are exact-word
 * search in answer text, XML answer parsing into ParseResult, GPS text parsing into GpsData, and
 * the device check in AnwChecker.
 */
package com.tortetec.nvtkit;

import android.app.Application;

import com.tortetec.util.ParseResult;
import com.tortetec.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Rules the kit rests on: how answers are searched and parsed, and the device check.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KitRulesTest {

    @Test
    public void wordsAreFoundInsideAnswersAndLinks() {
        // Markers are found inside tags and URLs, so a word need not stand between spaces; null
        // text gives false.
        assertTrue(Util.isContainExactWord("<Function><Cmd>3016</Cmd><Status>-22</Status></Function>", "-22"));
        assertTrue(Util.isContainExactWord("<Function><Cmd>3035</Cmd></Function>", "3035"));
        assertTrue(Util.isContainExactWord("rtsp://127.0.1.254/xxx.mov", "://"));
        assertFalse(Util.isContainExactWord("lati:22.5,longi:113.9", "invalid"));
        assertFalse(Util.isContainExactWord(null, "invalid"));
    }

    @Test
    public void parseResponseReadsPairsFieldsAndLists() {
        // Repeated Cmd/Status pairs go into the device status map keyed by Cmd, and getStatus
        // stays null.
        ParseResult status = CameraCommands.parseResponse("<?xml version=\"1.0\" encoding=\"UTF-8\" ?><Function>"
                + "<Cmd>2002</Cmd><Status>1</Status><Cmd>2016</Cmd><Status>0</Status><Cmd>3008</Cmd><Status>2</Status></Function>");
        Map<String, String> expected = new HashMap<>();
        expected.put("2002", "1");
        expected.put("2016", "0");
        expected.put("3008", "2");
        assertEquals(expected, status.getDeviceStatusMap());
        assertNull(status.getStatus());

        // An answer with a single function fills cmd, status, value and string.
        ParseResult one = CameraCommands.parseResponse(
                "<Function><Cmd>3012</Cmd><Status>0</Status><Value>7</Value><String>FW-1.0</String></Function>");
        assertEquals("3012", one.getCmd());
        assertEquals("0", one.getStatus());
        assertEquals("7", one.getValue());
        assertEquals("FW-1.0", one.getString());

        // A LIST answer fills SSID and passphrase and has no status.
        ParseResult list = CameraCommands.parseResponse("<LIST><SSID>CAM</SSID><PASSPHRASE>12345678</PASSPHRASE></LIST>");
        assertEquals("CAM", list.getSSID());
        assertEquals("12345678", list.getPASSPHRASE());
        assertNull(list.getStatus());
    }

    @Test
    public void gpsAnswerIsParsedIntoAFix() {
        ParseResult answer = CameraCommands.parseResponse(
                "<Function><Cmd>3039</Cmd><Status>0</Status><String>lati:22.543096,longi:-113.9</String></Function>");
        // The String field "lati:x,longi:y" parses into a valid fix, and a negative longitude is
        // kept.
        GpsData fix = new GpsData(answer.getString());
        assertTrue(fix.valid);
        assertEquals(22.543096, fix.latitude, 1e-9);
        assertEquals(-113.9, fix.longitude, 1e-9);
    }

    @Test
    public void deviceCheckRefusesEveryAnswer() {
        byte[] answer = "<LIST><CHK>0123456789ABCDEF</CHK></LIST>".getBytes();
        // isAnw returns the text "false", not a boolean, both for an answer with a CHK element and
        // for empty input of length zero.
        assertEquals("false", AnwChecker.isAnw(answer, answer.length, new byte[]{1, 2, 3, 4}, "0123456789ABCDEF".getBytes()));
        assertEquals("false", AnwChecker.isAnw(new byte[0], 0, new byte[4], new byte[0]));
    }
}
