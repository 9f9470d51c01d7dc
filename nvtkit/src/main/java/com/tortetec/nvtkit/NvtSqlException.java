/*
 * Extends SQLException directly rather than NvtDeviceException, so handlers that catch
 * NvtDeviceException do not see it, while DeviceStepListener steps can still throw it.
 */
package com.tortetec.nvtkit;

import java.sql.SQLException;

/**
 * nvt sql exception
 */
public final class NvtSqlException extends SQLException {

    /**
     * Only this no-argument constructor is public; the private overloads pass a message, SQL
     * state, vendor code and cause straight to SQLException.
     */
    public NvtSqlException() {
        super();
    }

    private NvtSqlException(final String message) {
        super(message);
    }

    private NvtSqlException(final String message, final String sqlState) {
        super(message, sqlState);
    }

    private NvtSqlException(final String message, final String sqlState, final int vendorCode) {
        super(message, sqlState, vendorCode);
    }

    private NvtSqlException(final Throwable initialCause) {
        super(initialCause);
    }

    private NvtSqlException(final String message, final Throwable initialCause) {
        super(message, initialCause);
    }

    private NvtSqlException(final String message, final String sqlState, final Throwable initialCause) {
        super(message, sqlState, initialCause);
    }

    private NvtSqlException(final String message, final String sqlState, final int vendorCode, final Throwable initialCause) {
        super(message, sqlState, vendorCode, initialCause);

    }

    private static final long serialVersionUID = -4144386502923131579L;

}
