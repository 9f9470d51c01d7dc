/*
 * Defines a final SQLNonTransientException subtype, so handlers written for non-transient SQL
 * failures also catch it. Only the no-argument constructor is public; the private ones pass their
 * arguments unchanged to the matching superclass constructor.
 */
package com.tortetec.nvtkit;

import java.sql.SQLNonTransientException;

public final class NvtkException extends SQLNonTransientException {

	
	/**
	 * A fixed serialization id, so instances serialized earlier still deserialize while it stays
	 * the same.
	 */
	private static final long serialVersionUID = -1843832610477496053L;

	public NvtkException() {
		super();
	}

	private NvtkException(String reason) {
		super(reason);
	}

	private NvtkException(String reason, String SQLState) {
		super(reason, SQLState);
	}

	private NvtkException(String reason, String SQLState, int vendorCode) {
		super(reason, SQLState, vendorCode);
	}

	private NvtkException(Throwable cause) {
		super(cause);
	}

	private NvtkException(String reason, Throwable cause) {
		super(reason, cause);
	}

	private NvtkException(String reason, String SQLState, Throwable cause) {
		super(reason, SQLState, cause);
	}

	private NvtkException(String reason, String sqlState, int vendorCode, Throwable cause) {
		super(reason, sqlState, vendorCode, cause);
	}
	
}
