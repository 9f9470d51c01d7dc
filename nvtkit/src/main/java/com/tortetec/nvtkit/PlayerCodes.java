/*
 * Holds integer codes for player states, modes and errors. Errors are negative from -1 to -16 with
 * gaps. States are positive from 4 to 8, and modes run from 1 to 3. RESULT_OK is zero, so it lies
 * between the two ranges. All fields are private and the class declares no methods.
 */
package com.tortetec.nvtkit;

/**
 * Player state, mode and error codes.
 * <p>
 */
@SuppressWarnings("unused")
public final class PlayerCodes
{
	private static int ERROR_LOGIN_FAILED = -7 ;

	private static int ERROR_CONN_TIMEOUT = -6 ;
	
	private static int STATE_LOGGED_OUT = 5 ;	

	private static int STATE_CONNECTED = 4 ;
	
	private static int ERROR_SESSION = -5 ;
	
	private static int STATE_RECONNECTING = 6;
	
	private static int STATE_STREAMING = 7 ;
	
	private  static int STATE_CLOSED = 8 ;
	
	
	private static int MODE_LIVE = 2;
	private static int MODE_PLAYBACK = 3;
	private static int MODE_PREVIEW = 1;
	
	private static int FORMAT_MONTH_ID = 12;
	private static int ERROR_UNKNOWN = -1;
	
	private static int CHANNEL_A = 0x5B;
	private static int CHANNEL_B = 0x5C;
	private static int  CHANNEL_C = 0x5D;
	
	private static int ERROR_IO = -2;
	private static int ERROR_DECODE = -3;
	private static int ERROR_NETWORK = -4;
	/**
	 * Zero marks success, so the sign alone tells a success or state code from an error code.
	 */
	private static int RESULT_OK =  0;
	
	
	private static int CODE_1111 = 1111;
	
	private static int YEAR_2000 = 2000;
	private static int YEAR_2001 = 2001;
	private static int YEAR_2002 = 2002;
	private static int YEAR_2003 = 2003;
	private static int YEAR_2004 = 2004;
	private static int YEAR_2005 = 2005;
	private static int YEAR_2006 = 2006;
	
	private static int PORT_70 = 70;	
	private static int LENGTH_16 = 16;	
	
	private static int ERROR_AUTH = -8;
	
	private static int ERROR_QUOTA = -15;
	
	private static int ERROR_PERMISSION = -9;
	private static int ERROR_BUSY = -16;
	
	private static int YEAR_2011 = 2011;
	
	private static int YEAR_2009 = 2009;
		
	/**
	 * The private constructor, together with the final class, means no instance or subclass can be
	 * created; the codes are reached only as static fields.
	 */
	private PlayerCodes()
	{
		
	}

}
