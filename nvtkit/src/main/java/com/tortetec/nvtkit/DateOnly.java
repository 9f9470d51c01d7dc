/*
 * Holds a calendar day as a java.util.Date. Text in year-month-day form is parsed into one, and
 * toString writes it back as YYYY-MM-DD. Reading or setting hours, minutes or seconds throws
 * IllegalArgumentException. Both constructors are private, so instances can only be made by code
 * inside this class.
 */
package com.tortetec.nvtkit;

import java.util.Date;

public final class DateOnly extends Date
{
	private static long serialVersionUID = 1511598038487230103L;
	
	//--------------------------------------------------
	@SuppressWarnings("deprecation")
	private DateOnly(int year, int month, int date)
	{
		super(year, month, date);
	}
	
	private DateOnly(long time)
	{
		super(time);
	}
	
	//--------------------------------------------------
	@Override
	public final void setTime(long time)
	{
		super.setTime(time);
	}
	
	//--------------------------------------------------
	private static DateOnly parseDate(String string)
	{
		DateOnly d = null;
		if (string == null)
			throw new IllegalArgumentException();
		
		// Splits on the first two hyphens. index1 > 0 needs a non-empty year part, and index2 <
		// length - 1 needs a non-empty day part. With no hyphen at all, both indices are -1 and
		// the check fails.
		int index1 = string.indexOf('-');
		int index2 = string.indexOf('-', index1 + 1);
		if (index1 > 0 && index2 > 0 && index2 < string.length() - 1)
		{
			String s1 = string.substring(0, index1);
			String s2 = string.substring(index1 + 1, index2);
			String s3 = string.substring(index2 + 1);
			
			if (s1.length() == 4 && s2.length() > 0 && s2.length() <= 2 && s3.length() > 0 && s3.length() <= 2)
			{
				// parseInt failures throw NumberFormatException, which is itself an
				// IllegalArgumentException, so every rejected input ends in that exception type.
				int year = Integer.parseInt(s1);
				int month = Integer.parseInt(s2);
				int date = Integer.parseInt(s3);
				
				// Only the ranges are checked here. Date's constructor counts years from 1900 and
				// months from zero, so a parsed month 5 is passed as 4.
				if (month > 0 && month <= 12 && date > 0 && date <= 31)
					d = new DateOnly(year - 1900, month - 1, date);
			}
		}

		if (d == null)
			throw new IllegalArgumentException();
		else
			return d;
	}
	
	//--------------------------------------------------
	@Override
	public final String toString()
	{
		int year = super.getYear() + 1900;
		int month = super.getMonth() + 1;
		int date = super.getDate();
		
		// The template fixes the hyphens at indices 4 and 7, and every digit slot is overwritten.
		// For example, getMonth() returning 2 gives month 3, which is written as '0','3'.
		char[] ca = "2000-00-00".toCharArray();
		ca[0] = Character.forDigit(year / 1000, 10);
		ca[1] = Character.forDigit((year / 100) % 10, 10);
		ca[2] = Character.forDigit((year / 10) % 10, 10);
		ca[3] = Character.forDigit(year % 10, 10);

		ca[5] = Character.forDigit(month / 10, 10);
		ca[6] = Character.forDigit(month % 10, 10);

		ca[8] = Character.forDigit(date / 10, 10);
		ca[9] = Character.forDigit(date % 10, 10);

		return new String(ca);
	}
	
	//--------------------------------------------------
	@Override
	public final int getHours()
	{
		// A DateOnly carries no time of day, so the three time getters and the three time setters
		// below all throw instead of using Date's fields.
		throw new IllegalArgumentException();
	}
	
	@Override
	public final int getMinutes()
	{
		throw new IllegalArgumentException();
	}
	
	@Override
	public final int getSeconds()
	{
		throw new IllegalArgumentException();
	}
	
	//--------------------------------------------------
	@Override
	public final void setHours(int hours)
	{
		throw new IllegalArgumentException();
	}
	
	@Override
	public final void setMinutes(int minutes)
	{
		throw new IllegalArgumentException();
	}
	
	@Override
	public final void setSeconds(int seconds)
	{
		throw new IllegalArgumentException();
	}
}
