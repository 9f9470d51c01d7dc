/*
 * Defines a final SQLTransientException subtype, so handlers that retry transient SQL failures
 * also match it; it sits outside the NvtkSqlException hierarchy. As in NvtkException, only the
 * no-argument constructor is public, and the private ones forward to the superclass.
 */
package com.tortetec.nvtkit;

import java.sql.SQLTransientException;

public final class NvtkTransientException extends SQLTransientException {

	
	private static final long serialVersionUID = -2520155553543391200L;

	public NvtkTransientException() {
		super();
	}

	private NvtkTransientException(String reason) {
		super(reason);
	}

	private NvtkTransientException(String reason, String SQLState) {
		super(reason, SQLState);
	}

	private NvtkTransientException(String reason, String SQLState, int vendorCode) {
		super(reason, SQLState, vendorCode);
	}

	private NvtkTransientException(Throwable cause) {
		super(cause);
	}

	private NvtkTransientException(String reason, Throwable cause) {
		super(reason, cause);
	}

	/**
	 * Passes the reason, SQL state and cause straight to the superclass, with no check on the
	 * state string.
	 */
	private NvtkTransientException(String reason, String SQLStat, Throwable cause) {
		super(reason, SQLStat, cause);
	}

	private NvtkTransientException(String reason, String sqlState, int vendorCode, Throwable cause) {
		super(reason, sqlState, vendorCode, cause);
	}
	
}
