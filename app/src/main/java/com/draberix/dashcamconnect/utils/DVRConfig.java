/*
 * Stores a fixed set of dashcam settings as strings in the application's default preferences and
 * routes incoming key/value pairs to the matching setter through getSetArray. The constructor must
 * run first: it fetches the preferences object that every getter reads and creates the single
 * editor that every setter writes through. getSetArray compares its key with the public key
 * fields, stores the value through the matching setter, and returns a display name plus a flag
 * only for settings it names. The key fields are public and not final, so reassigning one on an
 * instance changes the key that its getter, setter and getSetArray branch use.
 */
package com.draberix.dashcamconnect.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Wraps the app's default SharedPreferences. Each setting is a String stored under the key held in
 * the public field of the same name. Getters return "" when nothing has been stored, so "" also
 * means unset.
 */
public class DVRConfig {

    /**
     * Read by every getter. A value reads back through this object as soon as a setter's commit
     * returns.
     */
    private SharedPreferences mPreference;
    /**
     * Shared by all setters. Each setter puts one value and commits it right away, so no pending
     * edit is left for the next setter to commit by accident.
     */
    private SharedPreferences.Editor mEditor;

    /**
     * One editor is created here and reused by every setter. Each setter commits at once and
     * synchronously, so the value has been written when the call returns.
     */
    public DVRConfig(Context mContext) {
        // Default preferences are per application, so every instance built from any Context of the
        // same app reads and writes the same store.
        mPreference = PreferenceManager.getDefaultSharedPreferences(mContext);
        mEditor = mPreference.edit();
    }

    /**
     * The field's value is the stored preference key, not a default. Renaming it leaves values
     * saved under the old key unreachable, and the same holds for every key field below.
     */
    public String video_resolution = "video_resolution";

    /**
     * Reads the stored value on each call. Nothing is cached in this class, so the result reflects
     * the latest commit made through any instance.
     */
    public String getvideo_resolution() {
        // getString throws ClassCastException if a non-String value was stored under this key
        // elsewhere. The "" default covers only a missing key.
        return mPreference.getString(video_resolution, "");
    }

    public void setvideo_resolution(String value) {
        // A null value acts like remove on this key, so the getter then returns "" again. The same
        // holds for every setter here.
        mEditor.putString(video_resolution, value);
        // commit blocks the calling thread until the write finishes; every setter below does the
        // same.
        mEditor.commit();
    }

    /**
     * Like every key field, the stored key is the literal string, spelled exactly as the field
     * name with its mixed case.
     */
    public String Exposure = "Exposure";

    public String getExposure() {
        return mPreference.getString(Exposure, "");
    }

    public void setExposure(String value) {
        mEditor.putString(Exposure, value);
        mEditor.commit();
    }

    /**
     * getSetArray also stores values sent under "clip_duration" here, so both incoming keys end up
     * under "Video_Length".
     */
    public String Video_Length = "Video_Length";

    public String getVideo_Length() {
        return mPreference.getString(Video_Length, "");
    }

    public void setVideo_Length(String value) {
        mEditor.putString(Video_Length, value);
        mEditor.commit();
    }

    public String Audio = "Audio";

    public String getAudio() {
        return mPreference.getString(Audio, "");
    }

    public void setAudio(String value) {
        mEditor.putString(Audio, value);
        mEditor.commit();
    }

    public String Time_Stamp = "Time_Stamp";

    public String getTime_Stamp() {
        return mPreference.getString(Time_Stamp, "");
    }

    public void setTime_Stamp(String value) {
        mEditor.putString(Time_Stamp, value);
        mEditor.commit();
    }

    public String Speed_Stamp = "Speed_Stamp";

    public String getSpeed_Stamp() {
        return mPreference.getString(Speed_Stamp, "");
    }

    public void setSpeed_Stamp(String value) {
        mEditor.putString(Speed_Stamp, value);
        mEditor.commit();
    }

    public String GPS_Stamp = "GPS_Stamp";

    public String getGPS_Stamp() {
        return mPreference.getString(GPS_Stamp, "");
    }

    public void setGPS_Stamp(String value) {
        mEditor.putString(GPS_Stamp, value);
        mEditor.commit();
    }

    public String Model_Stamp = "Model_Stamp";

    public String getModel_Stamp() {
        return mPreference.getString(Model_Stamp, "");
    }

    public void setModel_Stamp(String value) {
        mEditor.putString(Model_Stamp, value);
        mEditor.commit();
    }

    /**
     * getSetArray stores this setting but gives it no display name, so the call returns null.
     */
    public String Dual_Files = "Dual_Files";

    public String getDual_Files() {
        return mPreference.getString(Dual_Files, "");
    }

    public void setDual_Files(String value) {
        mEditor.putString(Dual_Files, value);
        mEditor.commit();
    }

    public String Time_Lapse = "Time_Lapse";

    public String getTime_Lapse() {
        return mPreference.getString(Time_Lapse, "");
    }

    public void setTime_Lapse(String value) {
        mEditor.putString(Time_Lapse, value);
        mEditor.commit();
    }

    public String Number_Plate = "Number_Plate";

    public String getNumber_Plate() {
        return mPreference.getString(Number_Plate, "");
    }

    public void setNumber_Plate(String value) {
        mEditor.putString(Number_Plate, value);
        mEditor.commit();
    }

    /**
     * Values sent to getSetArray as "event_sensitivity" are also stored under this key.
     */
    public String G_Sensor = "G_Sensor";

    public String getG_Sensor() {
        return mPreference.getString(G_Sensor, "");
    }

    public void setG_Sensor(String value) {
        mEditor.putString(G_Sensor, value);
        mEditor.commit();
    }

    public String Screen_Saver = "Screen_Saver";

    public String getScreen_Saver() {
        return mPreference.getString(Screen_Saver, "");
    }

    public void setScreen_Saver(String value) {
        mEditor.putString(Screen_Saver, value);
        mEditor.commit();
    }

    public String alerts = "alerts";

    public String getalerts() {
        return mPreference.getString(alerts, "");
    }

    public void setalerts(String value) {
        mEditor.putString(alerts, value);
        mEditor.commit();
    }

    /**
     * Values sent to getSetArray as "parking_monitor" are also stored under this key.
     */
    public String Parking_Mode = "Parking_Mode";

    public String getParking_Mode() {
        return mPreference.getString(Parking_Mode, "");
    }

    public void setParking_Mode(String value) {
        mEditor.putString(Parking_Mode, value);
        mEditor.commit();
    }

    public String Language = "Language";

    public String getLanguage() {
        return mPreference.getString(Language, "");
    }

    public void setLanguage(String value) {
        mEditor.putString(Language, value);
        mEditor.commit();
    }

    public String Country = "Country";

    public String getCountry() {
        return mPreference.getString(Country, "");
    }

    public void setCountry(String value) {
        mEditor.putString(Country, value);
        mEditor.commit();
    }

    public String Time_Zones = "Time_Zones";

    public String getTime_Zones() {
        return mPreference.getString(Time_Zones, "");
    }

    public void setTime_Zones(String value) {
        mEditor.putString(Time_Zones, value);
        mEditor.commit();
    }

    public String camera_clock = "camera_clock";

    public String getcamera_clock() {
        return mPreference.getString(camera_clock, "");
    }

    public void setcamera_clock(String value) {
        mEditor.putString(camera_clock, value);
        mEditor.commit();
    }

    public String Time_Format = "Time_Format";

    public String getTime_Format() {
        return mPreference.getString(Time_Format, "");
    }

    public void setTime_Format(String value) {
        mEditor.putString(Time_Format, value);
        mEditor.commit();
    }

    public String Speed_Units = "Speed_Units";

    public String getSpeed_Units() {
        return mPreference.getString(Speed_Units, "");
    }

    public void setSpeed_Units(String value) {
        mEditor.putString(Speed_Units, value);
        mEditor.commit();
    }

    public String Device_Sounds = "Device_Sounds";

    public String getDevice_Sounds() {
        return mPreference.getString(Device_Sounds, "");
    }

    public void setDevice_Sounds(String value) {
        mEditor.putString(Device_Sounds, value);
        mEditor.commit();
    }

    public String Screen_Dimming = "Screen_Dimming";

    public String getScreen_Dimming() {
        return mPreference.getString(Screen_Dimming, "");
    }

    public void setScreen_Dimming(String value) {
        mEditor.putString(Screen_Dimming, value);
        mEditor.commit();
    }

    public String Auto_Power_Off = "Auto_Power_Off";

    public String getAuto_Power_Off() {
        return mPreference.getString(Auto_Power_Off, "");
    }

    public void setAuto_Power_Off(String value) {
        mEditor.putString(Auto_Power_Off, value);
        mEditor.commit();
    }

    public String Keep_User_Settings = "Keep_User_Settings";

    public String getKeep_User_Settings() {
        return mPreference.getString(Keep_User_Settings, "");
    }

    public void setKeep_User_Settings(String value) {
        mEditor.putString(Keep_User_Settings, value);
        mEditor.commit();
    }

    public String Nextbase_System_Info = "Nextbase_System_Info";

    public String getNextbase_System_Info() {
        return mPreference.getString(Nextbase_System_Info, "");
    }

    public void setNextbase_System_Info(String value) {
        mEditor.putString(Nextbase_System_Info, value);
        mEditor.commit();
    }

    public String default_setting = "default_setting";

    public String getdefault_setting() {
        return mPreference.getString(default_setting, "");
    }

    public void setdefault_setting(String value) {
        mEditor.putString(default_setting, value);
        mEditor.commit();
    }

    public String Crash_Responder = "Crash_Responder";

    public String getCrash_Responder() {
        return mPreference.getString(Crash_Responder, "");
    }

    public void setCrash_Responder(String value) {
        mEditor.putString(Crash_Responder, value);
        mEditor.commit();
    }

    public String Reversing_Camera = "Reversing_Camera";

    public String getReversing_Camera() {
        return mPreference.getString(Reversing_Camera, "");
    }

    public void setReversing_Camera(String value) {
        mEditor.putString(Reversing_Camera, value);
        mEditor.commit();
    }

    public String Alexa = "Alexa";

    public String getAlexa() {
        return mPreference.getString(Alexa, "");
    }

    public void setAlexa(String value) {
        mEditor.putString(Alexa, value);
        mEditor.commit();
    }

    /**
     * The getter and setter below use this same key.
     */
    public String recording_history = "recording_history";

    public String getrecording_history() {
        return mPreference.getString(recording_history, "");
    }

    public void setrecording_history(String value) {
        mEditor.putString(recording_history, value);
        mEditor.commit();
    }

    public String Card_Info = "Card_Info";

    public String getCard_Info() {
        return mPreference.getString(Card_Info, "");
    }

    public void setCard_Info(String value) {
        mEditor.putString(Card_Info, value);
        mEditor.commit();
    }

    public String streaming_source = "streaming_source";

    public String getstreaming_source() {
        return mPreference.getString(streaming_source, "");
    }

    public void setstreaming_source(String value) {
        mEditor.putString(streaming_source, value);
        mEditor.commit();
    }

    /**
     * "gps" is a separate key from GPS_Stamp, so the two settings never share a value.
     */
    public String gps = "gps";

    /**
     * The method is named after GPS, but it reads the lowercase "gps" key held in the gps field.
     */
    public String getGPS() {
        return mPreference.getString(gps, "");
    }

    public void setGPS(String value) {
        mEditor.putString(gps, value);
        mEditor.commit();
    }

    public String adas = "adas";

    /**
     * Reads the "adas" key, which getSetArray fills and reports with the display name "ADAS".
     */
    public String getAdas() {
        return mPreference.getString(adas, "");
    }

    public void setAdas(String value) {
        mEditor.putString(adas, value);
        mEditor.commit();
    }

    /**
     * This class has no getter or setter for this key, and getSetArray never stores it.
     */
    public String password = "password";

    // Stores the value; returns {flag, display name} for named settings, otherwise null
    public String[] getSetArray(String Key, String value) {
        // name stays "" for keys without a display name. The method then returns null even though
        // the value was stored.
        String name = "";
        // The flag is "0" for resolution, exposure, clip length and audio, and "1" for every other
        // named setting. Example: ("clip_duration", "3") stores "3" under Video_Length and returns
        // {"0", "录像时长"}.
        int flag = 1;
        // A new array is made on each call, and only the named path fills and returns it. Index 0
        // holds the flag as a decimal string and index 1 the display name.
        String[] result = new String[2];
        // Key must not be null. Matching is case-sensitive, and the first matching branch wins.
        if (Key.equals(video_resolution)) {
            // The key fields hold distinct strings, so at most one field branch matches unless a
            // field has been reassigned. A null value passes through to the setter and removes the
            // key.
            setvideo_resolution(value);
            name = "分辨率";
            flag = 0;
        } else if (Key.equals(Exposure)) {
            setExposure(value);
            name = "曝光率";
            flag = 0;
        } else if (Key.equals(Video_Length) || Key.equals("clip_duration")) {
            // "clip_duration" is a literal, not a field, so it keeps matching even if Video_Length
            // is reassigned.
            setVideo_Length(value);
            name = "录像时长";
            flag = 0;
        } else if (Key.equals(Audio)) {
            setAudio(value);
            name = "录音";
            flag = 0;
        }
        else  if (Key.equals(Time_Stamp)) {
            // From this branch on, named settings keep the initial flag of 1. Example:
            // ("Time_Stamp", "1") returns {"1", "时间水印"}.
            setTime_Stamp(value);
            name = "时间水印";
        }
        else  if (Key.equals(Speed_Stamp)) {
            setSpeed_Stamp(value);
            name = "速度水印";
        }
        else  if (Key.equals(GPS_Stamp)) {
            setGPS_Stamp(value);
            name = "GPS水印";
        }
        else  if (Key.equals(Model_Stamp)) {
            setModel_Stamp(value);
            name = "模式水印";
        }
        else if (Key.equals(Dual_Files)) {
            // Stored under "Dual_Files" with no name set, so the method ends by returning null.
            setDual_Files(value);

        } else if (Key.equals(Time_Lapse)) {
            setTime_Lapse(value);

        } else if (Key.equals(Number_Plate)) {
            setNumber_Plate(value);
            name = "车牌";
        } else if (Key.equals(G_Sensor) || Key.equals("event_sensitivity")) {
            // Example: ("event_sensitivity", "2") stores "2" under "G_Sensor" and returns {"1",
            // "重力感应"}.
            setG_Sensor(value);
            name = "重力感应";
        } else if (Key.equals(Screen_Saver)) {
            setScreen_Saver(value);

        } else if (Key.equals(alerts)) {
            setalerts(value);


        } else if (Key.equals(Parking_Mode) || Key.equals("parking_monitor")) {
            // Example: ("parking_monitor", "0") stores "0" under "Parking_Mode" and returns {"1",
            // "停车模式"}.
            setParking_Mode(value);
            name = "停车模式";
        } else if (Key.equals(Language)) {
            setLanguage(value);
            name = "语言";
        } else if (Key.equals(Country)) {
            setCountry(value);
            name = "城市";
        } else if (Key.equals(Time_Zones)) {
            setTime_Zones(value);
            name = "时间";
        } else if (Key.equals(camera_clock)) {
            // camera_clock is stored without a display name, so a caller receives null for it.
            setcamera_clock(value);

        } else if (Key.equals(Time_Format)) {
            setTime_Format(value);
            name = "时间格式";
        } else if (Key.equals(Speed_Units)) {
            setSpeed_Units(value);
            name = "速度单位";
        } else if (Key.equals(Device_Sounds)) {
            setDevice_Sounds(value);
            name = "设备声音";
        } else if (Key.equals(Screen_Dimming)) {
            setScreen_Dimming(value);
            name = "屏幕调光";
        } else if (Key.equals(Auto_Power_Off)) {
            setAuto_Power_Off(value);
            name = "延时关机";
        } else if (Key.equals(Keep_User_Settings)) {
            setKeep_User_Settings(value);

        } else if (Key.equals(Nextbase_System_Info)) {
            setNextbase_System_Info(value);

        } else if (Key.equals(default_setting)) {
            setdefault_setting(value);

        } else if (Key.equals(Crash_Responder)) {
            setCrash_Responder(value);

        } else if (Key.equals(Reversing_Camera)) {
            setReversing_Camera(value);

        } else if (Key.equals(Alexa)) {
            setAlexa(value);

        } else if (Key.equals(recording_history)) {
            // The recording_history value is stored without a display name, so the method returns
            // null.
            setrecording_history(value);

        } else if (Key.equals(adas)) {
            setAdas(value);
            name = "ADAS";
        } else if (Key.equals(gps)) {
            // Writes under "gps", not under "GPS_Stamp", so the GPS_Stamp branch above is never
            // reached by this key.
            setGPS(value);
            name = "GPS";
        } else if (Key.equals(Card_Info)) {
            setCard_Info(value);
            name = "卡信息";
        } else if (Key.equals(streaming_source)) {
            // The last named key. Its value is stored, but the call returns null because no name
            // is set.
            setstreaming_source(value);
        }

        else {
            // For an unknown key nothing is stored. The flag has no effect because name stays ""
            // and null is returned.
            flag = 0;
        }


        // A null result cannot tell an unknown key apart from a stored setting that has no display
        // name.
        if (!name.equals("")) {
            // flag is 0 or 1 here, so this writes "0" or "1".
            result[0] = String.valueOf(flag);
            result[1] = name;
            return result;
        } else {
            // Callers must check for null before reading the array, since both unknown keys and
            // unnamed settings end here.
            return null;
        }
    }
}
