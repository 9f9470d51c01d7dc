/*
 * Holds a table of integer status codes, plus instance fields for a flag, message, label, detail
 * and a list of options. Both constructors are private, so no instance can be created from outside
 * the class.
 */
package com.tortetec.nvtkit;

public final class StatusCodes
{
	private boolean flag;
	private String message;
	private String label;
	private String detail;
	private String[] options;
	
	/**
	 * Each constant's name spells out its own value, with NEG marking a negative one. The list is
	 * not ordered by value.
	 */
	private static int CODE_NEG_7 = -7;
	private static int CODE_NEG_6 = -6;
	private static int CODE_5 = 5;
	private static int CODE_4 = 4;
	private static int CODE_NEG_5 = -5;
	private static int CODE_6 = 6;
	private static int CODE_7 = 7;
	private static int CODE_8 = 8;
	private static int CODE_2 = 2;
	private static int CODE_3 = 3;
	private static int CODE_1 = 1;
	private static int CODE_12 = 12;
	private static int CODE_NEG_1 = -1;
	private static int CODE_91 = 91;
	private static int CODE_92 = 92;
	private static int CODE_93 = 93;
	private static int CODE_NEG_2 = -2;
	private static int CODE_NEG_3 = -3;
	private static int CODE_NEG_4 = -4;
	private static int CODE_0 = 0;
	private static int CODE_1111 = 1111;
	private static int CODE_2000 = 2000;
	private static int CODE_2001 = 2001;
	private static int CODE_2002 = 2002;
	private static int CODE_2003 = 2003;
	private static int CODE_2004 = 2004;
	private static int CODE_2005 = 2005;
	private static int CODE_2006 = 2006;
	private static int CODE_70 = 70;
	private static int CODE_16 = 16;
	private static int CODE_NEG_8 = -8;
	private static int CODE_NEG_15 = -15;
	private static int CODE_NEG_9 = -9;
	private static int CODE_NEG_16 = -16;
	private static int CODE_2011 = 2011;
	private static int CODE_2009 = 2009;
	
	//--------------------------------------------------
	private StatusCodes()
	{
	}
	
	private StatusCodes(byte value)
	{
	}
}
