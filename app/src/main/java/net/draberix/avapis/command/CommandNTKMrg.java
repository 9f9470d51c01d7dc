/*
 * Builds HTTP request URLs for a device whose host is held in the static NTK_IP, and gathers the
 * integer command codes those URLs carry. Each public builder turns its value into a par= or str=
 * argument, joins the arguments with buildArgumentList, and passes them with a command code to
 * buildRequestUrl. buildRequestUrl adds the host, custom=1 and cmd in front. NTK_IP must be set
 * before any builder is called; while it is null they all return null. The class only formats
 * strings and sends nothing itself.
 */
package net.draberix.avapis.command;

/**
 * NTK管理类
 */
public class CommandNTKMrg {
	
	public static String NTK_IP = null ;
	
	/**
	 * Codes are grouped by their thousands digit; only the number itself goes out, as the cmd
	 * query parameter.
	 */
	public final static int WIFIAPP_CMD_RECORD = 2001;

	public final static int WIFIAPP_CMD_CAPTURE = 1001;
	public final static int WIFIAPP_CMD_CAPTURESIZE = 1002;
	public final static int WIFIAPP_CMD_FREE_PIC_NUM = 1003;

	public final static int WIFIAPP_CMD_MOVIE_REC_SIZE = 2002;
	public final static int WIFIAPP_CMD_CYCLIC_REC = 2003;
	public final static int WIFIAPP_CMD_MOVIE_WDR = 2004;
	public final static int WIFIAPP_CMD_MOVIE_EV = 2005;
	public final static int WIFIAPP_CMD_MOTION_DET = 2006;
	public final static int WIFIAPP_CMD_MOVIE_AUDIO = 2007;
	public final static int WIFIAPP_CMD_DATEIMPRINT = 2008;
	public final static int WIFIAPP_CMD_MAX_RECORD_TIME = 2009;
	public final static int WIFIAPP_CMD_MOVIE_LIVEVIEW_SIZE = 2010;
	public final static int WIFIAPP_CMD_MOVIE_GSENSOR_SENS = 2011;
	public final static int WIFIAPP_CMD_SET_AUTO_RECORDING = 2012;
	public final static int WIFIAPP_CMD_MOVIE_REC_BITRATE = 2013;
	public final static int WIFIAPP_CMD_MOVIE_LIVEVIEW_BITRATE = 2014;
	public final static int WIFIAPP_CMD_MOVIE_LIVEVIEW_START = 2015;
	public final static int WIFIAPP_CMD_MOVIE_RECORDING_TIME = 2016;
	public final static int WIFIAPP_CMD_MOVIE_REC_TRIGGER_RAWENC = 2017;
	public final static int WIFIAPP_CMD_MOVIE_GET_RAWENC_JPG = 2018;
	public final static int WIFIAPP_CMD_MOVIE_GET_LIVEVIEW_FMT = 2019;
	public final static int WIFIAPP_CMD_MOVIE_CONTRAST = 2020;
	public final static int WIFIAPP_CMD_TWOWAY_AUDIO = 2021;
	public final static int WIFIAPP_CMD_TWOWAY_AUDIO_SAMPLERATE = 2022;
	public final static int WIFIAPP_CMD_FLIP_MIRROR = 2023;
	public final static int WIFIAPP_CMD_QUALITYSET = 2024;

	public final static int WIFIAPP_CMD_MODECHANGE = 3001;
	public final static int WIFIAPP_CMD_QUERY = 3002;
	public final static int WIFIAPP_CMD_SET_SSID = 3003;
	public final static int WIFIAPP_CMD_SET_PASSPHRASE = 3004;
	public final static int WIFIAPP_CMD_MENU_DATE_SETTING = 3005;
	public final static int WIFIAPP_CMD_MENU_TIME_SETTING = 3006;
	public final static int WIFIAPP_CMD_AUTO_POWEROFF = 3007;
	public final static int WIFIAPP_CMD_LANGUAGE = 3008;
	public final static int WIFIAPP_CMD_TVFORMAT = 3009;
	public final static int WIFIAPP_CMD_FORMAT = 3010;
	public final static int WIFIAPP_CMD_SYSRESET = 3011;
	public final static int WIFIAPP_CMD_VERSION = 3012;
	public final static int WIFIAPP_CMD_FWUPDATE = 3013;
	public final static int WIFIAPP_CMD_QUERY_CUR_STATUS = 3014;
	public final static int WIFIAPP_CMD_FILELIST = 3015;
	public final static int WIFIAPP_CMD_HEARTBEAT = 3016;
	public final static int WIFIAPP_CMD_DISK_FREE_SPACE = 3017;
	public final static int WIFIAPP_CMD_RECONNECT_WIFI = 3018;
	public final static int WIFIAPP_CMD_GET_BATTERY = 3019;
	public final static int WIFIAPP_CMD_NOTIFY_STATUS = 3020;
	public final static int WIFIAPP_CMD_SAVE_MENUINFO = 3021;
	public final static int WIFIAPP_CMD_GET_HW_CAP = 3022;
	public final static int WIFIAPP_CMD_REMOVE_USER = 3023;
	public final static int WIFIAPP_CMD_GET_CARD_STATUS = 3024;
	public final static int WIFIAPP_CMD_GET_DOWNLOAD_URL = 3025;
	public final static int WIFIAPP_CMD_GET_UPDATEFW_PATH = 3026;
	public final static int WIFIAPP_CMD_UPLOAD_FILE = 3027;
	public final static int WIFIAPP_CMD_SET_PIP_STYLE = 3028;
	public final static int WIFIAPP_CMD_GET_SSID_PASSPHRASE = 3029;
	public final static int WIFIAPP_CMD_QUERY_MOVIE_SIZE = 3030;
	public final static int WIFIAPP_CMD_QUERY_MENUITEM = 3031;
	public final static int WIFIAPP_CMD_SEND_SSID_PASSPHRASE = 3032;
	public final static int WIFIAPP_CMD_SET_WIFI_CONNECT_MODE = 3033;
	public final static int WIFIAPP_CMD_AUTO_TEST_CMD_DONE = 3034;
	public final static int WIFIAPP_CMD_APP_STARTUP = 3035;
	public final static int WIFIAPP_CMD_APP_SESSION_CLOSE = 3036;
	public final static int WIFIAPP_CMD_GET_MODE_STAUTS = 3037;
	public final static int WIFIAPP_CMD_WIFIAP_SEARCH = 3038;

	public final static int WIFIAPP_CMD_THUMB = 4001;
	public final static int WIFIAPP_CMD_SCREEN = 4002;
	public final static int WIFIAPP_CMD_DELETE_ONE = 4003;
	public final static int WIFIAPP_CMD_DELETE_ALL = 4004;
	public final static int WIFIAPP_CMD_MOVIE_FILE_INFO = 4005;
    public final static int WIFIAPP_CMD_MOVIE_LOCK_UNLOCK = 4006;

	public final static int WIFIAPP_CMD_UPLOAD = 5001;
	public final static int WIFIAPP_CMD_UPLOAD_AUDIO = 5002;

	/**
	 * Aliases with the same values as WIFIAPP_CMD_AUTO_POWEROFF (3007) and WIFIAPP_CMD_SYSRESET
	 * (3011), so either name produces the same cmd.
	 */
	public final static int WIFIAPP_CMD_POWEROFF = 3007;
	public final static int WIFIAPP_CMD_DEFAULT_SETTING = 3011;

	/**
	 * Menu codes numbered from 3100, above the 3001 to 3038 range used by the other 3xxx codes.
	 */
	public final static int WIFIAPP_CMD_MENU_CARNUM = 3100;
	public final static int WIFIAPP_CMD_MENU_TIMELAPSE = 3101;
	public final static int WIFIAPP_CMD_MENU_PARTINGMODE = 3102;
	public final static int WIFIAPP_CMD_MENU_ROTATE_DISPLAY = 3103;
	public final static int WIFIAPP_CMD_MENU_SPEED_STAMP = 3104;
	public final static int WIFIAPP_CMD_MENU_GPS_STAMP = 3105;
	public final static int WIFIAPP_CMD_MENU_LOGO_STAMP = 3106;
	public final static int WIFIAPP_CMD_MENU_MODEL_STAMP = 3107;
	public final static int WIFIAPP_CMD_MENU_DATETIME_STAMP = 3108;
	public final static int WIFIAPP_CMD_MENU_TIME_ZONES = 3109;
	public final static int WIFIAPP_CMD_MENU_COUNTRY = 3110;
	public final static int WIFIAPP_CMD_MENU_SPEED_UNITS = 3111;
	public final static int WIFIAPP_CMD_MENU_SPEED_DISPLAY = 3112;
	public final static int WIFIAPP_CMD_MENU_SCREEN_SAVE = 3113;
	public final static int WIFIAPP_CMD_MENU_SCREEN_DIMMING = 3114;
	public final static int WIFIAPP_CMD_MENU_DEVICE_SOUND = 3115;
	public final static int WIFIAPP_CMD_MENU_ANNOUNCEMENTS = 3116;
	public final static int WIFIAPP_CMD_WIFI_OFF = 3117;
	public final static int WIFIAPP_CMD_GET_CARNUM = 3118;
	public final static int WIFIAPP_CMD_GET_DATATIME = 3119;

	/**
	 * More aliases: 3010 equals WIFIAPP_CMD_FORMAT and 2011 equals WIFIAPP_CMD_MOVIE_GSENSOR_SENS.
	 */
	public final static int WIFIAPP_CMD_MENU_FORMAT_SD = 3010;
	public final static int WIFIAPP_CMD_MENU_GSENSOR = 2011;
	
	/**
	 * Same value as WIFIAPP_CMD_LANGUAGE.
	 */
	public final static int WIFIAPP_CMD_MENU_LANGUAGE = 3008;
	
	// 用户自定义
	public final static int WIFIAPP_CMD_USER_START = 8001;
	
	/**
	 * 构建请求URL
	 * 
	 * @param cmd
	 *            WiFi 命令
	 * @param custom
	 *            用户自定义
	 * @param para
	 *            命令参数列表
	 * @return url
	 */
	private static String buildRequestUrl(int cmd, int custom, String para) {
		// An unset host makes the whole result null rather than a string containing null, and
		// every public builder passes that null straight back.
		if (NTK_IP == null) {
			return null;
		}
		String url = "http://" + NTK_IP + "/?" + "custom=" + custom + "&cmd="
				+ cmd + para;
		return url;
	}

	public static String getAllSet() {
		// Queries with cmd 3031 and str=all, so the URL ends in &cmd=3031&str=all.
		String[] arglist = { buildStrArgument("all") };
		return buildRequestUrl(WIFIAPP_CMD_QUERY_MENUITEM, 1,
				buildArgumentList(arglist));
	}

	/**
	 * 设置请求URL 设置命令和其它整型命令
	 * 
	 * @param cmd
	 *            WiFi 命令
	 * @param value
	 *            整型命令参数
	 * @return url
	 */
	public static String setCommonCmd(int cmd, int value) {
		// Integer values go out as par=value; a negative value keeps its sign, as in par=-1.
		String[] arglist = { buildParArgument(value) };
		return buildRequestUrl(cmd, 1, buildArgumentList(arglist));
	}

	public static String setCommonCmdStr(int cmd, String value) {
		// String variant: the value goes out as str=value, appended as given; a null value becomes
		// the text str=null through string concatenation.
		String[] arglist = { buildStrArgument(value) };
		return buildRequestUrl(cmd, 1, buildArgumentList(arglist));
	}

	/**
	 * 设置请求URL 设置NULL参数命令
	 * 
	 * @param cmd
	 *            WiFi 命令
	 * @return url
	 */
	public static String setCommonCmd(int cmd) {
		return buildRequestUrl(cmd, 1, "");
	}
	
	/**
	 * @param para
	 * @return String
	 */
	public static String setDate(String para) {
		// The date string is passed through unchanged under cmd 3005; nothing here checks its
		// format.
		String[] arglist = { buildStrArgument(para) };
		return buildRequestUrl(WIFIAPP_CMD_MENU_DATE_SETTING, 1,
				buildArgumentList(arglist));
	}
	
	/**
	 * @param para
	 * @return String
	 */
	public static String setTime(String para) {
		// Same pattern as setDate, with the time string under cmd 3006.
		String[] arglist = { buildStrArgument(para) };
		return buildRequestUrl(WIFIAPP_CMD_MENU_TIME_SETTING, 1,
				buildArgumentList(arglist));
	}

	/**
	 * 构建参数 par=参数值
	 * 
	 * @param value
	 *            参数值
	 * @return 构建参数
	 */
	public static String buildParArgument(int value) {
		// Public, unlike buildStrArgument, so callers can build a par argument themselves.
		return ("par=" + value);
	}

	/**
	 * 构建参数: str=参数值
	 * 
	 * @param value
	 *            参数值
	 * @return 构建参数
	 */
	private static String buildStrArgument(String value) {
		return ("str=" + value);
	}

	/**
	 * 构建请求的参数列表
	 * 
	 * @param arg
	 *            参数数组
	 * @return 构建命令参数部份
	 */
	private static String buildArgumentList(String[] arg) {
		// Starts empty, so an array with no non-null entries yields an empty string, which
		// buildRequestUrl treats the same as no parameters.
		String url = "";
		for (String s : arg) {
			// Null entries are skipped, and each other entry gets its own leading &, so the
			// entries a and b give &a&b.
			if (s != null) {
				url += "&" + s;
			}

		}
		return url;
	}

	public static String deleteFile(String urlPath) {
		// The path becomes the str argument of cmd 4003 and is appended as given.
		String[] arglist = { buildStrArgument(urlPath) };
		return buildRequestUrl(WIFIAPP_CMD_DELETE_ONE, 1,
				buildArgumentList(arglist));
	}
	
}
