/*
 * Provides the non-final SQLException subclass that NvtkFatalException and
 * NvtkRecoverableException extend. Unlike those and the other two exceptions, all eight
 * constructors are public, and each forwards its arguments unchanged to the matching SQLException
 * constructor.
 */
package com.tortetec.nvtkit;

import java.sql.SQLException;

public class NvtkSqlException extends SQLException {

	private static final long serialVersionUID = -9042733978262274539L;

	public NvtkSqlException() {
		super();
	}

	public NvtkSqlException(String reason) {
		super(reason);
	}

	public NvtkSqlException(String reason, String SQLState) {
		super(reason, SQLState);
	}

	public NvtkSqlException(String reason, String SQLState, int vendorCode) {
		super(reason, SQLState, vendorCode);
	}

	public NvtkSqlException(Throwable cause) {
		super(cause);
	}

	public NvtkSqlException(String reason, Throwable cause) {
		super(reason, cause);
	}

	public NvtkSqlException(String reason, String SQLState, Throwable cause) {
		super(reason, SQLState, cause);
	}

	/**
	 * Both the vendor code and the SQL state are stored exactly as given, and nothing here
	 * validates them.
	 */
	public NvtkSqlException(String reason, String sqlState, int vendorCode, Throwable cause) {
		super(reason, sqlState, vendorCode, cause);
	}

}
