/*
 * Defines a final subtype of NvtkSqlException, and so of plain SQLException rather than its
 * transient or non-transient branches. Outside code can build it only with the no-argument
 * constructor, which leaves the message and SQL state null and the vendor code 0.
 */
package com.tortetec.nvtkit;

public final class NvtkFatalException extends NvtkSqlException {

	
	private static final long serialVersionUID = 5246680841170837229L;

	public NvtkFatalException() {
		super();
	}

	/**
	 * Private, like every constructor here except the no-argument one; each forwards its arguments
	 * to NvtkSqlException.
	 */
	private NvtkFatalException(String reason) {
		super(reason);
	}

	private NvtkFatalException(String reason, String SQLState) {
		super(reason, SQLState);
	}

	private NvtkFatalException(String reason, String SQLState, int vendorCode) {
		super(reason, SQLState, vendorCode);
	}

	private NvtkFatalException(Throwable cause) {
		super(cause);
	}

	private NvtkFatalException(String reason, Throwable cause) {
		super(reason, cause);
	}

	private NvtkFatalException(String reason, String SQLState, Throwable cause) {
		super(reason, SQLState, cause);
	}

	private NvtkFatalException(String reason, String sqlState, int vendorCode, Throwable cause) {
		super(reason, sqlState, vendorCode, cause);
	}

}
