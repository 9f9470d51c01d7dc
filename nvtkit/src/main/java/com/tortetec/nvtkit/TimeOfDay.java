package com.tortetec.nvtkit;

import java.util.Date;

/**
 * The {@code TimeOfDay} objects is a wrapper around  {@link java.util.Date} that
 * allows only the time of day to be set.
 */
public final class TimeOfDay extends Date
{

	private static long versionId = 8397324403548013681L;

    private TimeOfDay(int hour, int min, int sec)
    {
        // Date's year is counted from 1900 and its month from 0, so (70, 0, 1) is 1 January 1970
        // in the local time zone. Out-of-range fields roll over, so hour 25 lands on the next day.
        super(70, 0, 1, hour, min, sec);
    }

    private TimeOfDay(long date)
    {
        super(date);
    }

    @Override
    public final void setTime(long t)
    {
        super.setTime(t);
    }
	
    /**
     * Translate the specified time string (hh:mm:ss) into a TimeOfDay object.
     */
    private static TimeOfDay valueOf(String timeOfDay)
    {
        if (timeOfDay == null)
            throw new IllegalArgumentException();
        
        // The string needs two colons, the first not at index 0 and the second not last. For
        // example, "7:05:09" gives firstPos 1 and secondPos 4.
        int firstPos = timeOfDay.indexOf(':');
        int secondPos = timeOfDay.indexOf(':', firstPos + 1);

        if ((firstPos > 0) & (secondPos > 0) & (secondPos < timeOfDay.length() - 1))
        {
            // Integer.parseInt throws NumberFormatException, a subclass of
            // IllegalArgumentException, for non-digits. Extra fields such as "1:2:3:4" fail when
            // the seconds part is parsed.
            int hour = Integer.parseInt(timeOfDay.substring(0, firstPos));
            int min = Integer.parseInt(timeOfDay.substring(firstPos + 1, secondPos));
            int sec = Integer.parseInt(timeOfDay.substring(secondPos + 1));
            return new TimeOfDay(hour, min, sec);
        }
        
        throw new IllegalArgumentException();
    }
	
    /**
     * Format a date into a string representing the time of day.
     */
    @Override
    public final String toString()
    {
        String sh = "";
        String sm = "";
        String ss = "";
        int h = super.getHours();
        int m = super.getMinutes();
        int s = super.getSeconds();
        // Each field is padded to two digits, so 9:5:7 is written as "09:05:07".
        sh  = (h < 10) ? "0" + h : Integer.toString(h);
        sm = (m < 10) ? "0" + m : Integer.toString(m);
        ss = (s < 10) ? "0" + s : Integer.toString(s);
        return sh + ":" + sm + ":" + ss;
    }
	

    /**
     * @deprecated This method makes no sense for a TimeOfDay object.
     */
    @Override
    public final int getYear()
    {
    	// Date fields are refused with an exception rather than returning the fixed 1970 values.
    	throw new IllegalArgumentException();
    }

    /**
     * @deprecated This method makes no sense for a TimeOfDay object.
     */
    @Override
    public final int getMonth()
    {
    	throw new IllegalArgumentException();
    }

    /**
     * @deprecated This method makes no sense for a TimeOfDay object.
     */
    @Override
    public final int getDay()
    {
    	throw new IllegalArgumentException();
    }

    /**
     * @deprecated This method makes no sense for a TimeOfDay object.
     */
    @Override
    public final int getDate()
    {
    	throw new IllegalArgumentException();
    }

    /**
     * @deprecated This method makes no sense for a TimeOfDay object.
     */
    @Override
    public final void setYear(int y)
    {
    	throw new IllegalArgumentException();
    }

    /**
     * @deprecated This method makes no sense for a TimeOfDay object.
     */
    @Override
    public final void setMonth(int m)
    {
    	throw new IllegalArgumentException();
    }

    /**
     * @deprecated This method makes no sense for a TimeOfDay object.
     */
    @Override
    public final void setDate(int d)
    {
    	throw new IllegalArgumentException();
    }

}
