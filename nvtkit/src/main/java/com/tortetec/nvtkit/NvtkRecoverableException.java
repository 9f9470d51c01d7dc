/*
 * Defines a final NvtkSqlException subtype with the same constructor layout as NvtkFatalException.
 * Neither adds fields or behaviour, so code can tell the two apart only by their type.
 */
package com.tortetec.nvtkit;

public final class NvtkRecoverableException extends NvtkSqlException {

	
	/**
	 * Kept fixed so that serialized instances stay readable as long as the class shape is
	 * unchanged.
	 */
	private static final long serialVersionUID = -4487171280562520262L;

	public NvtkRecoverableException() {
		super();
	}

	/**
	 * Private, so outside this class only the no-argument form is reachable.
	 */
	private NvtkRecoverableException(String reason) {
		super(reason);
	}

	private NvtkRecoverableException(String reason, String SQLState) {
		super(reason, SQLState);
	}

	private NvtkRecoverableException(String reason, String SQLState, int vendorCode) {
		super(reason, SQLState, vendorCode);
	}

	private NvtkRecoverableException(Throwable cause) {
		super(cause);
	}

	private NvtkRecoverableException(String reason, Throwable cause) {
		super(reason, cause);
	}

	private NvtkRecoverableException(String reason, String SQLState, Throwable cause) {
		super(reason, SQLState, cause);
	}

	private NvtkRecoverableException(String reason, String sqlState, int vendorCode, Throwable cause) {
		super(reason, sqlState, vendorCode, cause);
	}
	
}
