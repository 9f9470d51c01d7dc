/*
 * Wraps a JDBC Driver for use as a key: two keys are equal only when they hold the very same
 * Driver instance, and the hash is the driver's own.
 */
package com.tortetec.nvtkit;

import java.sql.Driver;

final class DriverKey
{
	final Driver className;
	
	//--------------------------------------------------
	DriverKey(Driver className)
	{
		this.className = className;
	}
	
	//--------------------------------------------------
	@Override
	public final boolean equals(Object object)
	{
		if (object instanceof DriverKey &&
				className == ((DriverKey) object).className)
			return true;
		else
			return false;
	}
	
	@Override
	public final int hashCode()
	{
		// The driver must be non-null, or this throws NullPointerException.
		return className.hashCode();
	}
	
	@Override
	public final String toString()
	{
		return new StringBuilder("driver[className=").
				append(className).
				append("]").toString();
	}
}
