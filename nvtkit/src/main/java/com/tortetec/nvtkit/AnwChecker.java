/*
 * Runs a challenge and response check against the device. Four random bytes are sent as uppercase
 * hex in an HTTP request, and the reply is read as XML for its CHK element. The reply, minus its
 * last 24 bytes, is passed to the native isAnw routine together with the random bytes and the CHK
 * text. runCheck turns the native string "true" into 0 and any other string into 1. The native
 * library is loaded when the class initializes, before any call to isAnw.
 */
package com.tortetec.nvtkit;

import android.util.Log;

import com.tortetec.util.Util;

import java.io.IOException;
import java.io.StringReader;
import java.security.SecureRandom;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class AnwChecker {

	/**
	 * runCheck returns ZERO for an accepted answer and ONE for any other.
	 */
	private static int ZERO = 0;
	private static int ONE = 1;
	private static int TWO = 2;
	private static int THREE = 3;

	static {
		// If the library cannot be loaded, class initialization throws, so no member of this class
		// can be used.
		System.loadLibrary("anw");
	}
	
	/**
	 * Native check of the device answer.
	 * @return "true" if the answer is accepted
	 */
	public native static String isAnw(byte[] data, int length, byte[] ck, byte[] chk);
	
	private static boolean enabled = true;
	private static boolean checked;
	
	public static boolean isEnabled(){
		return enabled;
	}
	
	/**
	 * Sends a random key to the device and checks its answer.
	 * @return 0 if the answer is accepted, otherwise 1
	 */
	protected static int runCheck(){
		// Four bytes give an eight-character key, so {0x1A, 0xFF, 0x00, 0x7C} becomes "1AFF007C".
		byte[] rndCk = new byte[4];
		new SecureRandom().nextBytes(rndCk);
		String key = toHex(rndCk);
		Log.e("cvt_key", key);
		
		// This HTTP GET blocks; its reply is both the XML source for CHK and the raw bytes checked
		// natively.
		String tags = CameraCommands.httpGet("http://"+Util.getDeciceIP()+"/test.htm?custom=1&cmd=3031&str="+key);
		String chk = parseChkValue(tags);
		Log.e("chk", chk);
		
		// Removes the last 24 bytes from "tags"
		byte[] dataArray = tags.getBytes();
		// The copy keeps every byte except the last 24, so a 100-byte reply leaves the first 76
		// bytes in resArray.
		byte[] resArray = new byte[dataArray.length - 24];
		byte[] chkArray = chk.getBytes();
		for (int i=0; i<(dataArray.length - 24); i++){
			resArray[i] = dataArray[i];
		}
		Log.e("qqqq", dataArray.length-24+"");
		
		// The native routine gets the trimmed reply, its length, the raw random bytes rather than
		// their hex text, and the CHK text as bytes.
		String isAnw = AnwChecker.isAnw(resArray, resArray.length, rndCk, chkArray);
		Log.e("asdf", isAnw);
		// Only the exact string "true" counts as accepted.
		if (isAnw.equals("true")){
			return  ZERO;
		}else{
			return ONE;
		}
	
	}

	/**
	 * Each byte yields two hex digits, high nibble first; masking after the shift drops the sign
	 * bits of negative bytes, so 0xF3 (-13) gives "F3".
	 */
	private static String toHex(byte[] buf) {
		char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();
		String result = "";
		for (int i = 0; i < buf.length; i++) {
			int bi = (int) (buf[i] >> 4 & 0x0f);
			int bi2 = (int) (buf[i] & 0x0f);
			bi &= 0x0f;
			bi2 &= 0x0f;
			result += HEX_CHARS[bi];
			result += HEX_CHARS[bi2];
		}
		return result;
	}
	
	/**
	 * Parses the whole string as XML; when there are n LIST elements (n at least 1) it returns the
	 * text of CHK element n-1, otherwise it returns null, and it also returns null when parsing
	 * throws.
	 */
	private static String parseChkValue(String XMLString){
		String result = null;
		
		try {
			// Creating DocumentBuilder to parse XML string
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			
			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(XMLString));
			
			Document doc = db.parse(is);
			
			NodeList nodes = doc.getElementsByTagName("LIST");
			// Iterate through the nodes and extract the data.
			if (nodes.getLength() > 0) {
				for (int i = 0; i < nodes.getLength(); i++) {
					NodeList netElement = doc.getElementsByTagName("CHK");
					result = netElement.item(i).getTextContent();
				}
				return result;
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
}
